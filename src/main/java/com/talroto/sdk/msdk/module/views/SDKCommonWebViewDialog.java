/*
 * Shows a web page in a themed dialog with an optional title bar. onCreate inflates the layout
 * and, only when a URL was set beforehand, wires a ProgressWebView to an SdkWebViewClient. That
 * client reports load events to loadCallback, which shows and hides the progress bar and toasts
 * load errors. Download requests are handed to another app through an ACTION_VIEW intent. Back
 * steps through the page history before closing, and both the close button and the page's close
 * event dismiss the dialog. setUrl must therefore be called before the dialog is first shown.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.common.web.SdkWebCallback;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebViewClient;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

/**
 * 带标题栏的网页对话框
 */
@SuppressWarnings("deprecation")
public class SDKCommonWebViewDialog extends Dialog {

	private ProgressBar progressBar;
	private CharSequence mTitle;
	private String mUrl;
	private RelativeLayout xy_layout_webview_title;
	private View xy_img_notice_close;
	private TextView xy_text_notice_title;
	private ProgressWebView webview;
	private Context context;
	private Boolean cancelable;
	private String titleStr;
	private Boolean showTitle;
	private SdkWebViewClient mWebClient = null;

	/**
	 * Takes an explicit theme; the public constructor resolves the "sim_Mdialog" style by name and
	 * passes it here.
	 */
	SDKCommonWebViewDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	/**
	 * Sets the cancel and title flags that onCreate reads; the title text is applied once, in
	 * onCreate.
	 */
	public SDKCommonWebViewDialog(Context context,  boolean cancelable, boolean isShowTitle, String title) {
		this(context,
				LayoutUtil.getIdByName("sim_Mdialog", "style", context.getPackageName(), context));
		this.context = context;
		this.cancelable = cancelable;
		this.showTitle = isShowTitle;
		this.titleStr = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 设置dialog的大小
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Re-applies the window's current attributes unchanged.
		dialogWindow.setAttributes(p);
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The layout and view ids are looked up by resource name at runtime, so renaming those
		// resources breaks this lookup.
		View view = inflater.inflate(LayoutUtil.getIdByName("wk_common_title_webview", "layout",
				context.getPackageName(), context), null);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		xy_text_notice_title = view.findViewById(LayoutUtil.getIdByName(
				"xy_text_notice_title", "id", context));
		xy_img_notice_close = view.findViewById(LayoutUtil.getIdByName("xy_img_notice_close", "id",
				context));
		xy_layout_webview_title = view.findViewById(LayoutUtil.getIdByName(
				"xy_layout_webview_title", "id", context));
		this.progressBar = view.findViewById(LayoutUtil.getIdByName("loading", "id", context));

		xy_text_notice_title.setText(titleStr);
		// Hiding the whole title layout also hides the close button inside it when that button
		// sits in the bar.
		if (!showTitle) {
			xy_layout_webview_title.setVisibility(View.GONE);
		}
		setCancelable(cancelable);
		// With no URL the web view is never looked up, so back presses fall through to the default
		// and no load callbacks fire.
		if (!TextUtils.isEmpty(mUrl)) {
			webview = view.findViewById(LayoutUtil.getIdByName("sim_webview_notice",
					"id", context.getPackageName(), context));
			mWebClient = new SdkWebViewClient(context, loadCallback);
			webview.setWebViewClient(mWebClient);
			
			// Downloads are not handled in the web view; the URL is passed to whatever app handles
			// ACTION_VIEW for it.
			DownloadListener listener = new DownloadListener(){

				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					System.out.println("SDKNoticeDialog收到web下载请求，url："+url);
					Uri uri = Uri.parse(url);
				    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				    getContext().startActivity(intent);
				}
			};
			webview.setDownloadListener(listener);
			LogUtil.w("SDKNoticeDialog mUrl："+mUrl);
			webview.loadUrl(mUrl);
			webview.setOnReceivedTitleListener(new ProgressWebView.OnReceivedTitleListener() {

				@Override
				public void onReceived(String title) {

				}

				@Override
				public void onClose() {
					// Lets the page itself close the dialog through the ProgressWebView close
					// event.
					dismiss();
				}
			});
		}

		// The close button is optional in the layout, so its click handler is attached only when
		// it is found.
		if (xy_img_notice_close != null) {// 关闭
			xy_img_notice_close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * The progress bar is assigned in onCreate, so these two methods work only after the dialog
	 * has been created.
	 */
	public void showLoading() {// 显示加载中
		progressBar.setVisibility(View.VISIBLE);
	}

	public void closeLoading() {// 关闭加载
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Only stores the value; the visible title comes from the constructor's title text.
		mTitle = title;
	}

	public void setUrl(String url) {
		// onCreate reads the URL once, so a URL set after the dialog is created does not load.
		mUrl = url;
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
	 * Initialised when the dialog is constructed, so it already exists when onCreate passes it to
	 * the web client.
	 */
	private SdkWebCallback loadCallback = new SdkWebCallback() {

		@Override
		public void loadStart(String loadUrl) {
			showLoading();
		}

		@Override
		public void loading(int progress) {
		}

		@Override
		public void loadFinish() {
			try {
				// A failure while hiding the bar is logged so that the end of a load never throws
				// into the web client.
				closeLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void loadError(String description) {
			// Load errors only show a toast; the dialog stays open.
			ToastUtils.showToast(context, description);
		}
	};
}
