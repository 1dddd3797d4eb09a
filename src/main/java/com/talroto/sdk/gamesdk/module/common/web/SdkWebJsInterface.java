/*
 * JavaScript bridge for a WebView whose annotated public methods page scripts can call; those
 * calls arrive off the UI thread, so methods that touch the WebView or show toasts post work
 * through the stored Activity. It exposes navigation, screen orientation, app install and launch,
 * device identifiers, clipboard, mail and dial intents, and a pay step that opens a URL taken from
 * the page's JSON and keeps the query URL. Each method logs its name first, and the pay result
 * methods do nothing else.
 */
package com.talroto.sdk.gamesdk.module.common.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于webview与支付插件交互通信
 */
public class SdkWebJsInterface {

	/**
	 * Both fields can be swapped after construction; jsContext must be non-null when scripts call
	 * in, except for getWebOrientation, which falls back to 1.
	 */
	public WebView jsWebview;
	public Activity jsContext;
	/**
	 * Set to true by payWeixin just before it starts the pay activity.
	 */
	public boolean isJumpWeixinPay = false;		// 微信支付跳转
	/**
	 * Overwritten by each payWeixin call whose JSON contains queryUrl, even when the pay URL then
	 * turns out to be empty.
	 */
	public String queryUrl;						// 微信支付查询地址

	public SdkWebJsInterface(Activity context, WebView webview) {
		this.jsWebview = webview;
		this.jsContext = context;
	}

	public void setWebview(WebView webview) {
		this.jsWebview = webview;
	}

	public void setContext(Activity context) {
		this.jsContext = context;
	}

	/*-----------------浏览器控制方法------------------*/


	/**
	 * 停止加载WEB
	 */
	@JavascriptInterface
	public void enClose() {
		printLog("enClose");
		// WebView methods must run on the UI thread, not on the bridge thread that invoked this
		// method.
		jsContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (jsWebview != null) {
					jsWebview.stopLoading();
				}
			}
		});
	}
	/**
	 * 返回上一页
	 */
	@JavascriptInterface
	public void goBack() {
		printLog("goBack");
		jsContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checking canGoBack first makes the call a no-op at the start of the history.
				if (jsWebview.canGoBack()) {
					jsWebview.goBack();
				}
			}
		});
	}

	/**
	 * 前进到下一页
	 */
	@JavascriptInterface
	public void goForward() {
		printLog("goForward");
		jsContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (jsWebview.canGoForward()) {
					jsWebview.goForward();
				}
			}
		});
	}

	/**
	 * 获取当前设备显示方向
	 *
	 * @return 1横屏，0竖屏
	 */
	@JavascriptInterface
	public int getWebOrientation() {
		printLog("getWebOrientation");
		// Any orientation other than portrait, including undefined, reports 1; with no Activity
		// the result is also 1.
		if (jsContext != null) {
			Configuration configuration = jsContext.getResources().getConfiguration();
			int ori = configuration.orientation; //获取屏幕方向
			if (ori == Configuration.ORIENTATION_PORTRAIT) {
				return 0;
			}
			return 1;
		}
		return 1;
	}


	/*-----------------应用控制方法------------------*/


	/**
	 * 应用是否安装（根据packageName）
	 *
	 * @param packageName
	 * @return 1已安装，0未安装
	 */
	@JavascriptInterface
	public int isAppInstalled(String packageName) {
		printLog("isAppInstalled");
		int installed = 0;
		if (AppUtils.isInstallApp(jsContext, packageName)) {
			installed = 1;
		}
		return installed;
	}

	/**
	 * 安装本地apk
	 *
	 * @param apkPath
	 */
	@JavascriptInterface
	public void installApp(String apkPath) {
		printLog("installApp");
		AppUtils.installApp(jsContext, apkPath);
	}

	/**
	 * 打开应用（根据packageName）
	 *
	 * @param packageName
	 */
	@JavascriptInterface
	public void launchApp(String packageName) {
		printLog("launchApp");
		AppUtils.launchApp(jsContext, packageName);
	}

	/*---------------sdk唤起的一些设备信息----------*/


	/**
	 * 获取当前设备的mac地址
	 *
	 * @return mac
	 */
	@JavascriptInterface
	public String getMacAddress() {
		printLog("getMacAddress");
		return SDKDataConfig.getDeviceMac(jsContext);
	}

	/**
	 * 获取当前设备的imei
	 *
	 * @return imei
	 */
	@JavascriptInterface
	public String getDeviceIMEI() {
		printLog("getDeviceIMEI");
		return SDKDataConfig.getDeviceIMEI(jsContext);
	}


	/*---------------app控制函数----------*/


	/**
	 * 弹出吐司
	 *
	 * @param text
	 */
	@JavascriptInterface
	public void showToast(final String text) {
		printLog("showToast");
		jsContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(jsContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 复制文字
	 *
	 * @param copyText 复制的文字内容
	 */
	@JavascriptInterface
	public void copyText(String copyText) {
		printLog("copyText");
		// Null or empty text is ignored; other text is trimmed and placed on the clipboard under
		// the label "code".
		if (TextUtils.isEmpty(copyText)) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) jsContext.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("code", copyText.trim()));
	}

	@JavascriptInterface
    public boolean joinQQGroup(String key) {
		printLog("joinQQGroup");
		Intent intent = new Intent();
		// The key is appended unchanged to the end of the fixed URI. If no activity handles it,
		// the exception from startActivity is caught, a toast is shown, and false is returned.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			jsContext.startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			e.printStackTrace();
			showToast("未安装手Q或安装的版本不支持");
			return false;
		}
	}

	/**
	 * 打开QQ
	 *
	 * @param qqCode 需要复制QQ
	 */
	@JavascriptInterface
	public void openQQ(String qqCode) {
		printLog("openQQ");
		// Runs copy, then toast, then launch. For an empty number, copyText skips the clipboard,
		// but the toast and the launch still happen.
		copyText(qqCode);
		showToast("已复制QQ号码到剪贴板");
		launchApp("com.tencent.mobileqq");
	}

	/**
	 * 打开微信
	 *
	 * @param wxCode 需要复制的微信
	 */
	@JavascriptInterface
	public void openWechat(String wxCode) {
		printLog("openWechat");
		copyText(wxCode);
		showToast("已复制微信号码到剪贴板");
		launchApp("com.tencent.mm");
	}

	/**
	 * 打开邮箱
	 *
	 * @param mail 邮箱地址
	 */
	@JavascriptInterface
	public void openMail(String mail) {
		printLog("openMail");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("mailto:" + mail));
		// If no app handles the mailto URI, the exception from startActivity propagates out of
		// this method.
		jsContext.startActivity(intent);
	}

	/**
	 * 拨打电话
	 *
	 * @param phone
	 */
	@JavascriptInterface
	public void openPhone(String phone) {
		printLog("openPhone");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phone));
		jsContext.startActivity(intent);
	}


	/*---------------SDK相关函数----------*/


	/**
	 * 返回sdkversion
	 *
	 * @return
	 */
	@JavascriptInterface
	public String getSdkVersion() {
		printLog("getSdkVersion");
		return FTGameSDKConstant.sdkVersion;
	}

	/**
	 * 返回sdkdeviceId
	 *
	 * @return
	 */
	@JavascriptInterface
	public String getSdkDeviceID() {
		printLog("getSdkDeviceID");
		// A new SDKUtils is built on every call, and the ID comes from its getDev.
		return new SDKUtils(jsContext).getDev();
	}


	/*-------------  微信支付  --------------*/


	/**
	 * 支付关闭
	 */
	@JavascriptInterface
	public void payClose() {
		// Like paySuccess and payFail, this only logs; no listener is notified here.
		printLog("payClose");
	}

	/**
	 * 支付成功
	 */
	@JavascriptInterface
	public void paySuccess() {
		printLog("paySuccess");
	}

	/**
	 * 支付失败
	 */
	@JavascriptInterface
	public void payFail() {
		printLog("payFail");
	}

	/**
	 * 支付准备查询，仅记录日志
	 */
	@JavascriptInterface
	public void payQuery(String url) {
		printLog("payQuery");
	}

	/**
	 * 支付完成调用，仅记录日志
	 *
	 * @param code 支付回调code
	 */
	public void payDismiss(int code) {
		printLog("payDismiss");
	}

	/**
	 * 支付类型
	 * 微信支付
	 * 拉取微信支付
	 *
	 * @param payInfo 支付 data 信息
	 */
	@JavascriptInterface
	public void payWeixin(String payInfo) {
		printLog("payWeixin：" + payInfo);
		try {
			// Expects JSON with string fields payUrl and queryUrl. If payUrl is missing or the
			// text is not JSON, the JSONException is caught and printed and nothing opens.
			// Example: {"payUrl":"","queryUrl":"q"} stores q in queryUrl, then shows the
			// unsupported-type toast.
			JSONObject json = new JSONObject(payInfo);
			String payUrl = json.getString("payUrl");
			queryUrl = json.getString("queryUrl");
			printLog("payUrl:" + payUrl);
			printLog("queryUrl:" + queryUrl);
			if (TextUtils.isEmpty(payUrl)) {
				showToast("不支持的支付类型，请选择其他支付方式");
				return;
			}
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setData(Uri.parse(payUrl));
			// The pay URL opens only when some installed activity resolves it. The jump flag is
			// set before startActivity, so it is already true when the other app comes to the
			// front.
			if (checkApkExist(jsContext, it)) {
				isJumpWeixinPay = true;
				jsContext.startActivity(it);
			} else {
				showToast("请安装微信客户端");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs every bridge call at warning level under the tag webjs with a fixed prefix.
	 */
	private void printLog(String str) {
		Log.w("webjs","[WebviewJS接口调用]--->" + str);
	}

	/**
	 * 检查是否有能处理该intent的应用
	 *
	 * @param context
	 * @param intent
	 * @return true已安装,false未安装
	 */
	private boolean checkApkExist(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		// Queries with no flags; a non-empty result list means at least one activity can handle
		// the intent.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		if (list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
