/*
 * Shows a payment web page in a dialog and turns its outcome into one listener callback. The page
 * reports success, failure or close through a JavaScript object registered as payUtils, and the
 * back-key confirmation can also cancel. Those result codes go through a Handler, which stops
 * loading, closes the dialog and shows the floating view again (it was hidden in onCreate) before
 * calling the listener. Page load errors call the listener directly. Load progress drives a
 * separate progress dialog.
 */
package com.talroto.sdk.gamesdk.module.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.talroto.sdk.gamesdk.model.pay.PayConstant;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebCallback;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebChromeClient;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebJsInterface;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebViewClient;
import com.talroto.sdk.gamesdk.module.common.web.WebViewBase;
import com.talroto.sdk.gamesdk.module.floatView.FloatViewManager;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ProgressDialog;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.util.List;

public class PayWebDialog extends Dialog {
    private Context mContext;
    private WebViewBase mWebView;
    private ProgressDialog mProgressDialog;
    private SdkWebChromeClient mWebChromeClient = null;
    private SdkWebViewClient mWebClient = null;

    private String currentUrl;
    private SDKResultListener payCallback;
    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the dialog.
     * Each message carries a PayConstant code in what.
     */
    private Handler payResultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                if (mWebView != null) {
                    mWebView.stopLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any message that arrives while the dialog is showing closes it. This includes
            // CODE_PAY_JUMP and codes no case matches, which then reach no callback.
            if (isShowing()) {
                dismiss();
                //显示悬浮
                FloatViewManager.getInstance().show(mContext);
            }
            switch (msg.what) {
                case PayConstant.CODE_PAY_FAILD:
                    callbackFail("支付失败");
                    break;
                case PayConstant.CODE_PAY_SUCCESS:
                    callbackSuccess();
                    break;
                case PayConstant.CODE_PAY_CANCLE:
                    callbackCancel("支付取消");
                    break;
                case PayConstant.CODE_PAY_JUMP:
                    LogUtil.w("支付跳转");
                    break;
            }
        }
    };
    /**
     * Receives load events from both the chrome client and the view client created in onCreate.
     */
    private SdkWebCallback loadCallback = new SdkWebCallback() {

        @Override
        public void loadStart(String url) {
            showLoading();
        }


        @Override
        public void loading(int prog) {
            // Progress 45 becomes the message " 45 %". setLoadingMsg ignores it unless the
            // progress dialog is showing.
            setLoadingMsg(" " + prog + " %");
        }


        @Override
        public void loadFinish() {
            try {
                closeLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void loadError(String errorMsg) {
            // Load errors skip the Handler: they report PAY_FAILD with the error text at once,
            // then close the dialog. The toast in finally appears even if closing throws.
            if (payCallback != null) {
                payCallback.onFail(IError.PAY_FAILD, errorMsg);
            }
            try {
                dismiss();
                //显示悬浮
                FloatViewManager.getInstance().show(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ToastUtils.showToast(mContext, errorMsg);
            }

        }
    };

    /**
     * Only stores the arguments. The view, WebView and clients are built later in onCreate.
     */
    public PayWebDialog(Context context, String url, SDKResultListener payListener) {
        super(context);
        this.mContext = context;
        this.currentUrl = url;
        this.payCallback = payListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getContext().setTheme(LayoutUtil.getIdByName("sim_Mdialog", "style", mContext));
        //隐藏悬浮
        FloatViewManager.getInstance().dismiss();
        LinearLayout fatherView = new LinearLayout(mContext);
        fatherView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        fatherView.setBackgroundDrawable(null);

        mWebView = new WebViewBase(mContext);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        fatherView.addView(mWebView);
        setContentView(fatherView, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        mWebChromeClient = new SdkWebChromeClient(mContext, loadCallback);
        mWebClient = new SdkWebViewClient(mContext, loadCallback);

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebClient);
        // Page script calls payClose, paySuccess and payFail on this object under the name
        // payUtils.
        mWebView.addJavascriptInterface(new JsObj(mContext), "payUtils");
        mWebView.getSettings().setDomStorageEnabled(true);

        // Back on the progress dialog closes it while the page keeps loading. Touches outside it
        // are ignored.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Loading starts only after the clients and the JavaScript object are attached, so the
        // first load events and page calls reach them.
        mWebView.loadUrl(currentUrl);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Posts the code instead of acting at once. JavaScript bridge methods run on a WebView
     * background thread, while dismiss and the callbacks run on the Handler's thread.
     */
    public void payWebDismiss(int code) {
        payResultHandler.sendEmptyMessage(code);
    }

    public class JsObj extends SdkWebJsInterface {

        public JsObj(Context context) {
            // The context is cast to Activity, so the dialog needs an Activity context or this
            // throws ClassCastException. mWebView is already set because onCreate creates this
            // object after the WebView.
            super((Activity) context, mWebView);
        }

        @Override
        @JavascriptInterface
        public void payClose() {
            super.payClose();
            payWebDismiss(PayConstant.CODE_PAY_CANCLE);
        }

        @Override
        @JavascriptInterface
        public void paySuccess() {
            super.paySuccess();
            payWebDismiss(PayConstant.CODE_PAY_SUCCESS);
        }

        @Override
        @JavascriptInterface
        public void payFail() {
            super.payFail();
            payWebDismiss(PayConstant.CODE_PAY_FAILD);
        }

        @Override
        public void payDismiss(final int status) {
            super.payDismiss(status);
            payWebDismiss(status);
        }
    }

    /**
     * Each of the three callback helpers falls back to a toast when no listener was given. Success
     * sends an empty Bundle.
     */
    private void callbackSuccess() {
        if (payCallback != null) {
            payCallback.onSuccess(new Bundle());
        } else {
            ToastUtils.showToast(mContext, "支付成功");
        }
    }

    private void callbackFail(String msg) {
        if (payCallback != null) {
            payCallback.onFail(IError.PAY_FAILD, msg);
        } else {
            ToastUtils.showToast(mContext, msg);
        }
    }

    /**
     * A cancel is reported through onFail with CANCEL_PAY, so listeners can tell it apart from
     * PAY_FAILD.
     */
    private void callbackCancel(String msg) {
        if (payCallback != null) {
            payCallback.onFail(IError.CANCEL_PAY, msg);
        } else {
            ToastUtils.showToast(mContext, msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first event of a held key opens the confirmation. Repeats fall through to
            // the default key handling.
            if (event.getRepeatCount() == 0) {
                //拦截返回键，确认是否退出支付
                String tips = "您确定要退出支付吗？";
                new AlertDialog.Builder(mContext).setMessage(tips).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming takes the same Handler path as a page close, so the listener
                        // gets CANCEL_PAY.
                        payWebDismiss(PayConstant.CODE_PAY_CANCLE);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
                // Consuming the event keeps the Dialog's default back handling from closing the
                // page before the user answers.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showLoading() {
        // Recreated if null so that a load start always has a progress dialog to show.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.show();
    }

    private void closeLoading() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setLoadingMsg(String msg) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(msg);
        }
    }


    /**
     * True when the package manager finds at least one activity for the intent, queried with no
     * flags.
     */
    public static boolean checkApkExist(Context context, Intent intent) {

        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
