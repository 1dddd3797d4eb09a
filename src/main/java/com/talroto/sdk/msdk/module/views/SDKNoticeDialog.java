/*
 * Shows a cancelable web page in a themed dialog and exposes a JavaScript bridge to that page.
 * setUrl builds the address through WebUtils, while setmUrl stores it unchanged. onCreate loads
 * the stored address with caching off and JavaScript on. The bridge lets the page copy the popup
 * gift code to the clipboard and close the dialog, and report game events through EventManager.
 * When no URL is set the layout is shown without a web view, without a close handler, and without
 * applying the cancelable flag.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.msdk.module.event.EventManager;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.WebUtils;

/**
 * Maintain a cancelable dialog which includes a webview.
 */
public class SDKNoticeDialog extends Dialog {
	private CharSequence mTitle;
	private String mUrl;
	private ProgressWebView webview;
	private ImageView notice_dialog_close;
	private Context context;
	private Boolean cancelable;

	/**
	 * Resolves the "sim_Mdialog" style by name and records whether the dialog may be cancelled.
	 */
	public SDKNoticeDialog(Context context, boolean cancelable) {
		this(context,
				LayoutUtil.getIdByName("sim_Mdialog", "style", context.getPackageName(), context));
		this.context = context;
		this.cancelable = cancelable;
	}

	SDKNoticeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 设置dialog的大小
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Re-applies the current attributes, and the same object is later used as the content
		// view's layout params.
		dialogWindow.setAttributes(p);
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutUtil.getIdByName("sim_notice_dialog", "layout",
				context.getPackageName(), context), null);
		// Everything that needs the page, including the cancelable setting and the close button,
		// is wired only when a URL was set before creation.
		if (!TextUtils.isEmpty(mUrl)) {
			webview = view.findViewById(LayoutUtil.getIdByName("sim_webview_notice",
					"id", context.getPackageName(), context));
			// Downloads go to whatever app handles ACTION_VIEW for the URL instead of the web
			// view.
			DownloadListener listener = new DownloadListener(){

				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					System.out.println("SDKNoticeDialog收到web下载请求，url："+url);
					Uri uri = Uri.parse(url);
				    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				    getContext().startActivity(intent);
				}
			};

			setCancelable(cancelable);
			webview.setDownloadListener(listener);
			LogUtil.w("SDKNoticeDialog mUrl："+mUrl);
			webview.loadUrl(mUrl);
			// Caching is off, so each load fetches the page from the network.
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.getSettings().setJavaScriptEnabled(true);
			// The page reaches the bridge methods through this name, so the page's scripts depend
			// on it.
			webview.addJavascriptInterface(new TalroToJsInterface(), "talrotoSDK");
			webview.setOnReceivedTitleListener(new ProgressWebView.OnReceivedTitleListener() {

				@Override
				public void onReceived(String title) {

				}

				@Override
				public void onClose() {
					// Lets the page close the dialog through the ProgressWebView close event.
					dismiss();
				}
			});

			notice_dialog_close = view.findViewById(LayoutUtil.getIdByName("sim_notice_dialog_close",
					"id", context));

			notice_dialog_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();// 关闭
				}
			});
		}
		// The window attributes object doubles as the content's layout params because
		// WindowManager.LayoutParams extends ViewGroup.LayoutParams.
		setContentView(view, p);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
	}

	public void setUrl(String url) {
		// Adds parameters through WebUtils; setmUrl below is the way to keep a URL exactly as
		// given. Either must be called before creation.
		mUrl = WebUtils.constructWebUrlParam(getContext(), url);
		LogUtil.w("SDKNoticeDialog mUrl:"+mUrl);
	}
	
	public void setmUrl(String tempUrl) {
		mUrl = tempUrl;
	}

	@Override
	public void onBackPressed() {
		// Back first walks the web history and closes the dialog only when there is no earlier
		// page.
		if (webview != null && webview.canGoBack()) {// 如果可以后退
			webview.goBack();// 后退
		} else {
			super.onBackPressed();
		}
		return;
	}

	/**
	 * The bridge uses the dialog's context and dismiss, so it is tied to this dialog instance.
	 */
	class TalroToJsInterface {
		boolean isReport = false;

		@JavascriptInterface
		public void exit() {
			ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the current gift code under the label "code", then closes the dialog.
			c.setPrimaryClip(ClipData.newPlainText("code", FTGameSDKConstant.popup_game_gift_code));
			dismiss();
		}
		// 游戏事件上报
		@JavascriptInterface
		public void gameEvent(String eventType) {
			// Null or empty event names are logged and dropped; anything else goes to EventManager
			// unchanged.
			if (null == eventType || eventType.equals("")) {
				LogUtil.e("上报动作为空");
				return;
			}
			EventManager.getInstance().eventReport(context,eventType);
		}
	}
}
