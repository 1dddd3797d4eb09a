/*
 * Shows a full-screen panel with four tabs: account, gift, service and more. Each tab loads a URL,
 * built by FTHttpUtils.buildUinfoUrl from an ApiUrl constant, into one shared WebView that lives
 * inside fw_content. Page-load callbacks show and hide the loading overlay, downloads started by
 * the page go to DownloadModelImpl, and the page can call changePassword and changeAccountBtn
 * through the "androidUtils" bridge. Closing the panel by back press or by tapping the outer layer
 * brings the floating ball back through FloatViewManager.show. Logging out passes a confirm
 * dialog, then a handler message that clears the login flags and calls
 * SIMGameManager.backToGameLoginListener.
 */
package com.talroto.sdk.gamesdk.module.floatView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.api.SIMGameManager;
import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebCallback;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebChromeClient;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebJsInterface;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebViewClient;
import com.talroto.sdk.gamesdk.module.common.web.WebViewBase;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.msdk.model.download.DownloadFileBean;
import com.talroto.sdk.msdk.model.download.DownloadModelImpl;
import com.talroto.sdk.msdk.model.download.ICallBack;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;

import java.io.IOException;

public class FloatDialog extends Dialog implements View.OnClickListener {
 	private Context mContext;
	private LinearLayout fatherView;
	private FrameLayout fw_content;
	private RelativeLayout content;
	private RelativeLayout overLayout;
	private TextView more_txt;
	private TextView account_txt;
	private TextView gift_txt;
	private TextView service_txt;
	private LinearLayout more;
	private LinearLayout account;
	private LinearLayout gift;
	private LinearLayout service;
	private LinearLayout loading;
	private ImageView more_img;
	private ImageView account_img;
	private ImageView gift_img;
	private ImageView service_img;
	/**
	 * One WebView serves every tab; tab clicks reload it instead of building new views.
	 */
	private WebViewBase mWebView;
	private SdkWebChromeClient mWebChromeClient = null;
	private SdkWebViewClient mWebClient = null;
	/**
	 * Stays false until a tab is clicked, so the first page loaded in onCreate never shows the
	 * loading overlay; after any tab click, every later loadStart shows it.
	 */
	private boolean isShowLoad=false;
	/**
	 * Static, so the first context passed to getWindowManager supplies the manager for every later
	 * FloatDialog.
	 */
	private static WindowManager wManager;

	/**
	 * The same callback goes to both the chrome client and the view client, so both can drive the
	 * overlay and report errors.
	 */
	private SdkWebCallback loadCallback = new SdkWebCallback() {

		@Override
		public void loadStart(String baseUrl) {
			if(isShowLoad){
				showLoading();
			}
		}

		@Override
		public void loading(int newProgress) {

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
			ToastUtils.showToast(mContext, errorMsg);
		}
	};

	private SDKConfirmDialog confirmDialog;
	private HttpManager httpManager;
	private DownloadModelImpl mDownloadModel;

	/**
	 * Only the context and HttpManager are set here; every view field stays null until onCreate
	 * runs on the first show().
	 */
	public FloatDialog(Context context) {
		super(context);
		mContext = context;
		httpManager = new HttpManager(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Styles, layouts and ids are all looked up at runtime by resource name through LayoutUtil
		// rather than through generated R constants.
		getContext().setTheme(
				LayoutUtil.getIdByName("sim_Mdialog", "style", mContext));
		setContentView(LayoutUtil.getIdByName("sim_float_main_layout",
				"layout", mContext));
		content = findViewById(LayoutUtil.getIdByName(
				"sim_fw_ml_content_rl", "id", mContext));

		account = findViewById(LayoutUtil.getIdByName(
				"sim_float_account_bt", "id", mContext));
		gift = findViewById(LayoutUtil.getIdByName(
				"sim_float_gift_bt", "id", mContext));
		service = findViewById(LayoutUtil.getIdByName(
				"sim_float_service_bt", "id", mContext));
		more = findViewById(LayoutUtil.getIdByName(
				"sim_float_more_bt", "id", mContext));

		account.setOnClickListener(this);
		gift.setOnClickListener(this);
		service.setOnClickListener(this);
		more.setOnClickListener(this);

		account_img = findViewById(LayoutUtil.getIdByName(
				"sim_float_account_img", "id", mContext));
		gift_img = findViewById(LayoutUtil.getIdByName(
				"sim_float_gift_img", "id", mContext));
		service_img = findViewById(LayoutUtil.getIdByName(
				"sim_float_service_img", "id", mContext));
		more_img = findViewById(LayoutUtil.getIdByName(
				"sim_float_more_img", "id", mContext));

		account_txt = findViewById(LayoutUtil.getIdByName(
				"sim_float_account_txt", "id", mContext));
		gift_txt = findViewById(LayoutUtil.getIdByName(
				"sim_float_gift_txt", "id", mContext));
		service_txt = findViewById(LayoutUtil.getIdByName(
				"sim_float_service_txt", "id", mContext));
		more_txt = findViewById(LayoutUtil.getIdByName(
				"sim_float_more_txt", "id", mContext));

		loading=findViewById(LayoutUtil.getIdByName(
				"sim_float_main_progress", "id", mContext));
		// An alpha of 250 out of 255 leaves these backgrounds almost opaque.
		content.getBackground().setAlpha(250);
		loading.getBackground().setAlpha(250);

		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().setWindowAnimations(
				LayoutUtil.getIdByName("sim_main_menu_animstyle", "style",
						mContext));
		setCanceledOnTouchOutside(true);
		// The content width is a share of the display width. For example, 1080 px in portrait
		// gives (int)(1080*0.7) = 756, and 2340 px in landscape gives (int)(2340*0.42) = 982.
		int width=getWindowManager(mContext).getDefaultDisplay().getWidth();
		if(SDKUtils.isScreenOrientationPortrait(mContext)){
			(( RelativeLayout.LayoutParams) content.getLayoutParams()).width=(int) (width*0.7);
		}else{
			(( RelativeLayout.LayoutParams) content.getLayoutParams()).width=(int) (width*0.42);
		}
		// This must run before any page can load, because the download listener below calls
		// mDownloadModel.download.
		initDownload();

		fw_content = findViewById(LayoutUtil.getIdByName(
				"fw_content", "id", mContext));
		overLayout = findViewById(LayoutUtil.getIdByName(
				"sim_fw_over_layout", "id", mContext));
		overLayout.setOnClickListener(this);
		fatherView = new LinearLayout(mContext);
		fatherView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mWebView = new WebViewBase(mContext);
		mWebView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		mWebChromeClient = new SdkWebChromeClient(mContext, loadCallback);
		mWebClient = new SdkWebViewClient(mContext, loadCallback);
		mWebView.setWebChromeClient(mWebChromeClient);
		mWebView.setWebViewClient(mWebClient);
		// The JsObj constructor casts mContext to Activity, so this dialog has to be built with an
		// Activity context or a ClassCastException is thrown here.
		mWebView.addJavascriptInterface(new JsObj(mContext), "androidUtils");

		String uaName = mWebView.getSettings().getUserAgentString();
		// Every occurrence of "Android" in the default user agent is replaced, which is how the
		// page can tell it is running inside this panel.
		mWebView.getSettings().setUserAgentString(
				uaName.replace("Android", "androidWebView"));

		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				LogUtil.w("捕抓到下载链接：" + url);
				mDownloadModel.download(url);
			}
		});

		try {
			// If URL building throws, the error is only printed; the tab is still switched in,
			// with an empty WebView.
			mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext,
					ApiUrl.FTSDK_WINDOWS_USER));
		} catch (IOException e) {
			e.printStackTrace();
		}
		fatherView.addView(mWebView);
		// The account tab is the default selection on open.
		switchToTab(fatherView);
		setTabColor(true, false, false, false);

		// A tab is hidden when its URL constant is empty; the account page has already been
		// requested above either way.
		if (ApiUrl.FTSDK_WINDOWS_USER == ""
				|| ApiUrl.FTSDK_WINDOWS_USER.equals("")) {
			account.setVisibility(View.GONE);
		}

		if (ApiUrl.FTSDK_WINDOWS_GIFT == ""
				|| ApiUrl.FTSDK_WINDOWS_GIFT.equals("")) {
			gift.setVisibility(View.GONE);
		}

		if (ApiUrl.FTSDK_WINDOWS_GS == ""
				|| ApiUrl.FTSDK_WINDOWS_GS.equals("")) {
			service.setVisibility(View.GONE);
		}

		if (ApiUrl.FTSDK_WINDOWS_MORE == ""
				|| ApiUrl.FTSDK_WINDOWS_MORE.equals("")) {
			more.setVisibility(View.GONE);
		}
	}

	public void showLoading(){
		loading.setVisibility(View.VISIBLE);
		// The overlay is made clickable only when isShowLoad is false; a clickable overlay
		// swallows touches meant for the page below.
		if(!isShowLoad){
			loading.setClickable(true);
		}
	}

	public void closeLoading(){
		loading.setVisibility(View.GONE);
		// Clearing clickable lets touches reach the WebView again.
		loading.setClickable(false);
	}

	/**
	 * The old child is removed before the view is added, because the same fatherView is passed
	 * every time and a view can have only one parent. This does nothing before onCreate has set
	 * fw_content.
	 */
	public void switchToTab(View view) {
		if (fw_content != null && mContext != null) {
			fw_content.removeAllViews();
			fw_content.addView(view);
		} else {
			return;
		}

	}
	/**
	 * The manager is fetched once and cached, so the context argument matters only on the first
	 * call.
	 */
	protected static WindowManager getWindowManager(Context context) {
		if (wManager == null) {
			wManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return wManager;
	}

	private void initDownload() {
		mDownloadModel = new DownloadModelImpl();
		mDownloadModel.init(mContext);
		// Both callbacks are empty, so the outcome of a download is not reported to the user.
		mDownloadModel.setCallback(new ICallBack<DownloadFileBean>() {

			@Override
			public void onSuccess(DownloadFileBean data) {
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super dismisses the panel first, then the floating ball is shown again.
		super.onBackPressed();
		FloatViewManager.getInstance().show(mContext);
	}

	/**
	 * The selected state is set on the icon, the label and the container together so their
	 * state-list drawables stay in step; each caller passes exactly one true.
	 */
	private void setTabColor(boolean user, boolean giftb, boolean gs,
			boolean moreb) {

		account_img.setSelected(user);
		account_txt.setSelected(user);
		account.setSelected(user);

		gift_img.setSelected(giftb);
		gift_txt.setSelected(giftb);
		gift.setSelected(giftb);

		service_img.setSelected(gs);
		service_txt.setSelected(gs);
		service.setSelected(gs);

		more_img.setSelected(moreb);
		more_txt.setSelected(moreb);
		more.setSelected(moreb);
	}

 	@Override
	public void onClick(View v) {
		// These are separate if checks, not else-if, but a view matches at most one of them.
		// Tapping outside the content dismisses the panel and restores the ball.
		if (v == overLayout) {
			dismiss();
			FloatViewManager.getInstance().show(mContext);
		}

		if (v == account) {
			setTabColor(true, false, false, false);
			isShowLoad=true;
			// The account and service tabs hide any overlay still showing before they load; the
			// gift and more tabs leave it until loadFinish.
			closeLoading();
			try {
				mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext,
						ApiUrl.FTSDK_WINDOWS_USER));
			} catch (IOException e) {
				e.printStackTrace();
			}
			switchToTab(fatherView);
		}

		if (v == gift) {
			setTabColor(false, true, false, false);
			isShowLoad=true;
			try {
				mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext,
						ApiUrl.FTSDK_WINDOWS_GIFT));
			} catch (IOException e) {
				e.printStackTrace();
			}
			switchToTab(fatherView);
		}

		if (v == service) {
			setTabColor(false, false, true, false);
			isShowLoad=true;
			closeLoading();
			try {
				mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext,
						ApiUrl.FTSDK_WINDOWS_GS));
			} catch (IOException e) {
				e.printStackTrace();
			}
			switchToTab(fatherView);
		}

		if (v == more) {
			setTabColor(false, false, false, true);
			isShowLoad=true;
			try {
				mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext,
						ApiUrl.FTSDK_WINDOWS_MORE));
			} catch (IOException e) {
				e.printStackTrace();
			}
			switchToTab(fatherView);
		}
	}

	public class JsObj extends SdkWebJsInterface {

		public JsObj(Context context) {
			// The cast needs the Activity context that FloatDialog was built with.
			super((Activity) context, mWebView);
		}

		@JavascriptInterface
		public void changePassword(String newpwd) {
			if (mContext == null) {
				return;
			}
			UserInfoBean userinfo = new UserInfoBean();
			userinfo.setVname(LoginDataConfig
					.getAccountUname(mContext));
			userinfo.setUname(LoginDataConfig
					.getLoginUname(mContext));
			userinfo.setPwd(newpwd);
			LoginDataConfig.setAccountPwd(mContext,
					ZipString.json2ZipString(userinfo.getPwd()));
			new AccountTools(mContext).addAccountToFile(
					mContext, userinfo);
		}


		/**
		 * 切换登录
		 */
		@JavascriptInterface
		public void changeAccountBtn() {
			// 网页调用运行在 JavaBridge 线程，提示和对话框回到主线程显示
			if (Looper.myLooper() != Looper.getMainLooper()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						changeAccountBtn();
					}
				});
				return;
			}
			// The listener is checked before anything is shown, so without it the user only sees a
			// toast.
			if (SIMGameManager.backToGameLoginListener == null) {
				ToastUtils.showToast(mContext, "请设置backToGameLoginListener监听");
				return;
			}
			if (mContext == null) {
				return;
			}
			int theme = LayoutUtil.getIdByName("sim_Mdialog", "style",
					mContext.getPackageName(), mContext);
			confirmDialog = new SDKConfirmDialog(mContext, theme, "是否注销当前账号");
			confirmDialog.setConfirmText("确定");
			confirmDialog.setCancelText("取消");
			confirmDialog
					.setConfirmListener(new SDKConfirmDialog.ConfirmListener() {

						@Override
						public void onConfirm() {
							// On confirm, message 0 is sent after 10 ms and the handler below does
							// the logout.
							handler.sendEmptyMessageDelayed(0, 10);
						}

						@Override
						public void onCancel() {
							// Cancel closes only the confirm dialog; the panel stays open.
							confirmDialog.dismiss();
						}
					});
			confirmDialog.show();
		}
	}
	/**
	 * Handler() binds to the Looper of the thread that builds this dialog, so the posts from
	 * changeAccountBtn run on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Both dialogs close before the login flags are cleared and the listener is
				// called. The listener was non-null when the confirm dialog opened, but it is not
				// checked again here.
				confirmDialog.dismiss();
				if (FloatDialog.this.isShowing()) {
					FloatDialog.this.dismiss();
				}
				// With isLoginYQSDK false, FloatViewManager.showFloat refuses to add the ball
				// until login sets it again.
				FTGameSDKConstant.isLoginYQSDK=false;//是否登录过  false:没有登录过 true:已登录过
				LoginDataConfig.setIsLogin(mContext, false);//是否保持登录
				SIMGameManager.backToGameLoginListener.onSuccess(new Bundle());
			}
		}
	};
}
