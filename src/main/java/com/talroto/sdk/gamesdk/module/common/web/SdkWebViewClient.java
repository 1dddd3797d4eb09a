/*
 * Routes links clicked in an SDK WebView. shouldOverrideUrlLoading tests each URL against an
 * ordered chain of prefixes, then either starts an external app through an Intent on the stored
 * Context or loads the URL again in the same WebView. Page start, finish and load errors are
 * passed to an optional SdkWebCallback. With the Context-only constructor that callback stays
 * null, so those events reach only the base class.
 */
package com.talroto.sdk.gamesdk.module.common.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.talroto.sdk.gamesdk.module.pay.PayWebDialog;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkWebViewClient extends WebViewClient {

    /**
     * Null when built with the Context-only constructor, which is why each page event checks it
     * before calling it.
     */
    private SdkWebCallback mCallback;
    private Context mContext;

    private static final String MAILTO = "mailto:";
    private static final String TEL = "tel:";
    private static final String QQ = "qq:";
    private static final String WEIXIN = "weixin:";

    /**
     * Both prefixes are unpacked once at class load by ZipString and are only used for startsWith
     * and contains tests in shouldOverrideUrlLoading.
     */
    private static final String APLIPAY = ZipString.zipString2Json("UEsDBBQACAgIAPWRqkwAAAAAAAAAAAAAAAABAAAAMEvMySxIrAQAUEsHCLekSGkIAAAABgAAAA==");
    private static final String WXH5 = ZipString.zipString2Json("UEsDBBQACAgIAFuPqkwAAAAAAAAAAAAAAAABAAAAMMsoKSkottLXL6/QK0nNK0is1EvOz9UHAFBLBwhqeNBMGAAAABYAAAA=");

    public SdkWebViewClient(Context context, SdkWebCallback callback) {
        LogUtil.w("APLIPAY = " + APLIPAY);
        LogUtil.w("WXH5 = " + WXH5);
        this.mCallback = callback;
        this.mContext = context;
    }

    public SdkWebViewClient(Context context){
        this.mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        super.shouldOverrideUrlLoading(webView, url);
        LogUtil.w("shouldOverrideUrlLoading:" + url);
        if (url != null) {
            if(url.startsWith("weixin://")){
                handleAppUrl(url);
                LogUtil.w("微信网页支付");
            } else if (url.startsWith(APLIPAY)) {
                handleAppUrl(url);
            } else if (url.startsWith("intent")&&url.contains(APLIPAY)) {
                handleAlipayWebUrl(url);

            }else if(url.startsWith(TEL)){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                // With a non-Activity context this needs FLAG_ACTIVITY_NEW_TASK. Without a dialer
                // the user sees a toast.
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast(mContext, "没有找到可用的应用");
                }
            }else if(url.startsWith(QQ)){
                // For "qq:12345", QQ.length() is 3, so qqNumber is "12345".
                String qqNumber = url.substring(QQ.length());
                openQQ(qqNumber);
            }else if(url.startsWith(WEIXIN)){
                LogUtil.w("打开微信");
                String wxPname = "com.tencent.mm";
                // For "weixin:abc" the copied ID is "abc"; when WeChat is not installed nothing
                // happens and no toast is shown.
                String wxNumber = url.substring(WEIXIN.length());
                if (AppUtils.isInstallApp(mContext, wxPname)) {
                    AppUtils.launchApp(mContext, wxPname);
                    AppUtils.copyString2System(mContext, wxNumber, "微信号已复制到粘贴板");
                }
            }else if(url.startsWith(MAILTO)){
                Uri uri=Uri.parse(url);
                Intent it=new Intent(Intent.ACTION_VIEW,uri);
                try {
                    mContext.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    showToast(mContext, "没有找到可用的应用");
                }
            }else if (url.startsWith(WXH5)) {
                boolean hasInstallWeiXin = AppUtils.isInstallApp(mContext,"com.tencent.mm");
                if (hasInstallWeiXin) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    // WXH5 pages are reloaded with a Referer header taken from
                    // ApiUrl.FTSDK_PAY_REFERER, and only when WeChat is installed.
                    extraHeaders.put("Referer", "" + ApiUrl.FTSDK_PAY_REFERER);
                    webView.loadUrl(url, extraHeaders);
                } else {
                    showToast(mContext, "未安装微信，无法打开");
                }
            }
            else {
                webView.loadUrl(url);
            }
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if(mCallback != null){
            // The callback gets only the description text, not the error code or the failing URL.
            mCallback.loadError(description);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling without calling super stops the load on any certificate error, and the
        // callback is not told.
        handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(mCallback != null) {
            mCallback.loadStart(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mCallback != null) {
            mCallback.loadFinish();
        }
    }

    /**
     *
     * @param qqNumber  复制QQ号至剪贴板
     */
    private void openQQ(String qqNumber) {
        Intent intent = new Intent("android.intent.action.SEND");

        // The number is copied before launching, so it stays on the clipboard even when QQ is
        // missing and the catch shows the toast.
        AppUtils.copyString2System(mContext, qqNumber, "已复制QQ号码到剪贴版");
        intent.setAction(Intent.ACTION_SENDTO);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("imto://qq"));
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(mContext, "您的手机未安装手机QQ");
        }
    }

    private void handleAlipayWebUrl(String url) {
        try {
            Pattern p = Pattern.compile("scheme=(.*?);");
            Matcher m = p.matcher(url);
            m.find();
            String scheme = m.group(1);
            p = Pattern.compile("package=(.*?);");
            m = p.matcher(url);
            m.find();
            String packageName = m.group(1);

            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(!TextUtils.isEmpty(scheme) ? url.replaceFirst("intent", scheme) : url));
            if (!TextUtils.isEmpty(packageName))
                it.setPackage(packageName);
            if (PayWebDialog.checkApkExist(mContext, it)) {
                mContext.startActivity(it);
            } else {
                Toast.makeText(mContext, "没有找到可用的应用", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAppUrl(String url) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse(url));
        if (PayWebDialog.checkApkExist(mContext, it)) {
            mContext.startActivity(it);
        } else {
            Toast.makeText(mContext, "没有找到可用的应用.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提示
     */
    public void showToast(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }
}
