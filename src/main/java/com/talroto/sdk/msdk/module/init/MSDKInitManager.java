/*
 * Drives SDK start-up through one shared manager. requestPolicyConfig stores the app key and
 * fetches the policy config, and init clears the stored login token and runs the init request.
 * Both hand successful responses to MInitHandle and report network failures to the listener as
 * ERROR_GET_DATA_FAILD. getGameConfig caches any missing MAC, IMEI and user agent in
 * SDKDataConfig, then checks the SDKgame_info asset. getMultiConfig reads SDKmulti_info into
 * InitParams and switches logging on or off. Each request call replaces the shared httpManager
 * with one bound to the caller's context.
 */
package com.talroto.sdk.msdk.module.init;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.msdk.utils.app.DeviceUtils;

import java.util.Properties;

public class MSDKInitManager {

	private static MSDKInitManager instance;
	public static boolean isLoad = true;
	public static byte[] lock = new byte[0];
	private GetGameConfig gameConfig = null;
	/**
	 * Filled by checkSDKVersion from the "debug" property of SDKgame_info, defaulting to "0" when
	 * the key is absent; stays null until that check has run.
	 */
	public static String debug4cp;
	// 网络接口
	private HttpManager httpManager;
	private int devInitTime = 1;

	/**
	 * Double-checked creation: the second null test inside the synchronized block stops two
	 * threads that both saw null from building two managers.
	 */
	public static MSDKInitManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new MSDKInitManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 拉取策略配置接口
	 */
	public void requestPolicyConfig(final  Context context, String appKey, final SDKResultListener listener) {
		
		// A new HttpManager is built on every call and replaces the one kept by any earlier
		// request.
		httpManager = new HttpManager(context);
		
		// A null or empty key stops here, before anything is stored or sent; the user sees a toast
		// and the listener gets ERROR_BAD_PARAMES.
		if(TextUtils.isEmpty(appKey)){
			Toast.makeText(context, "appkey为空", Toast.LENGTH_LONG).show();
			listener.onFail(IError.ERROR_BAD_PARAMES, "appkey为空");
			return;
		}
		
		// The key is stored in its ZipString-converted form, and this happens before the request
		// is issued.
		SDKDataConfig.putAppKey(context, ZipString.json2ZipString(appKey));
		
		httpManager.requestPolicyConfig(new FTHttpClient.OpenCallBack() {

			
			@Override
			public void onSuccess(ResponseData responseData) {
				MInitHandle.handlePolicyRsp(context, responseData, listener);

			}

			@Override
			public void onFail(int code, String msg) {
				// The transport's error code is dropped; the listener always receives
				// ERROR_GET_DATA_FAILD with the transport's message.
				listener.onFail(IError.ERROR_GET_DATA_FAILD, msg);
			}
		});
	}

	/**
	 * 初始化
	 */
	public void init(final Context context, final SDKResultListener listener) {
		
		httpManager = new HttpManager(context);
		// Blanks any token left from an earlier login before the init request goes out.
		LoginDataConfig.setLoginToken(context, "");
		httpManager.initRequest(new FTHttpClient.OpenCallBack() {

			@Override
			public void onSuccess(ResponseData responseData) {
				MInitHandle.handleInitRsp(context, responseData, listener);
			}

			@Override
			public void onFail(int code, String msg) {
				listener.onFail(IError.ERROR_GET_DATA_FAILD, msg);
			}
		});
	}

	public void getGameConfig(final Context context) {
		String mac = SDKDataConfig.getDeviceMac(context);
		String deviceId = SDKDataConfig.getDeviceIMEI(context);
		String ua = SDKDataConfig.getUA(context);

		// Each identifier is computed only when the cached value is empty, so later calls reuse
		// what the first call stored.
		if (TextUtils.isEmpty(mac))
			SDKDataConfig.putDeviceMac(context, new DeviceUtils(context).getMac());
		if (TextUtils.isEmpty(deviceId))
			SDKDataConfig.putDeviceIMEI(context, new DeviceUtils(context).getImei());
		if (TextUtils.isEmpty(ua))
			SDKDataConfig.setUA(context, new WebView(context).getSettings().getUserAgentString());

		LogUtil.noDebug("mac=" + SDKDataConfig.getDeviceMac(context) + ", imei=" + SDKDataConfig.getDeviceIMEI(context));

		// The asset version check runs after the identifiers are cached, on every call.
		checkSDKVersion(context);

	}

	public InitParams getMultiConfig(Context context) {
		Properties sdkInfo = SDKUtils.readProperties(context, "SDKmulti_info");
		InitParams initParams = InitParams.inflateBean(context, sdkInfo);
		// When the properties cannot be turned into a bean, defaults are used: no splash, and the
		// platform exit flow.
		if (initParams == null) {
			initParams = new InitParams();
			initParams.setIsSplashShow(0);
			// 默认使用平台退出
			initParams.setUsePlatformExit(1);
		}
		// The debug value sets the global log switch both ways; for example debug=1 turns logging
		// on, and 0 or any other value turns it off.
		if (initParams.getDebug() == 1) {
			LogUtil.isShowLog = true;
		} else {
			LogUtil.isShowLog = false;
		}
		return initParams;
	}

	/**
	 * 检验assets目录下的SDKgame_info文件配置是否正确
	 */
	public void checkSDKVersion(Context context) {
		Properties sdkInfo = SDKUtils.readProperties(context, "SDKgame_info");
		if (null != sdkInfo) {
			String sdkVersion;
			// A file without sdkVersion is treated as version 1.0.1; with a built-in version of
			// 2.0.0, for example, that default still triggers the mismatch toast.
			if (sdkInfo.getProperty("sdkVersion") == null) {
				sdkVersion = "1.0.1";
			} else {
				sdkVersion = sdkInfo.getProperty("sdkVersion");
			}
			debug4cp = sdkInfo.getProperty("debug") == null ? "0" : sdkInfo.getProperty("debug");
			// Only warns: nothing is blocked, and no check runs when the built-in version string
			// is empty.
			if (!TextUtils.isEmpty(FTGameSDKConstant.sdkVersion) && sdkVersion != null && !FTGameSDKConstant.sdkVersion.equals(sdkVersion)) {
				Toast.makeText(context, "sdkVersion不正确，请检查SDKgame_info文件", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "assets缺少SDKgame_info文件", Toast.LENGTH_LONG).show();
		}
	}

}
