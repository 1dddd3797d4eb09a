/*
 * Public entry point of the SDK: a lazily created singleton that builds an HttpManager in init and
 * hands the init response to SIMInitHandle, then forwards login, account change, listener
 * registration, pay and exit to a shared SIMGameManager. Each forwarding method creates the
 * manager if none exists yet, so those calls work even when init has not run. init always replaces
 * the manager, but the manager keeps its listeners in static fields, so a replaced manager does
 * not drop listeners registered earlier.
 */
package com.talroto.sdk.gamesdk.api;

import android.content.Context;

import com.talroto.sdk.gamesdk.module.init.SIMInitHandle;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;

public class SIMGame implements SIMGameInterface {

	private SIMGameManager game;

	public static boolean isSQLoginSuccess = false;
	/**
	 * Lazily set by create(), which checks for null again while holding the SIMGame class lock
	 * before assigning.
	 */
	private static SIMGame sdkInstance;
	public HttpManager httpManager;
	public static SDKResultListener switchAccountListener;
	public static SDKResultListener backToGameLoginListener;


	private static SIMGame create() {
		synchronized (SIMGame.class) {
			if (sdkInstance == null) {
				sdkInstance = new SIMGame();
			}
		}
		return sdkInstance;
	}
	public static SIMGame getInstance() {
		if (null == sdkInstance) {
			sdkInstance = create();
		}
		return sdkInstance;
	}

	/**
	 * 	SDK初始化回调,只会返回初始化成功/失败。sdk将会在onFail分类。当收到onSuccess回调时再调用登陆/支付
	 * @param context
	 *            此处必须是Activity的context。
	 * @param initCallback
	 *            SDK初始化接口回调。
	 */
	@Override
	public void init(final Context context, final SDKResultListener initCallback) {
		// Created before the request is sent, so login and pay have a manager while the init
		// request is still pending.
		game = new SIMGameManager();
		//初始化接口
		httpManager = new HttpManager(context);
		// The init outcome reaches initCallback only asynchronously. On success,
		// SIMInitHandle.handleInitRsp receives the same context and callback. On any transport
		// failure, IError.ERROR_GET_DATA_FAILD is reported with the client's error text, and the
		// client's own errorCode is dropped.
		httpManager.initSIMRequest(new FTHttpClient.OpenCallBack() {
			@Override
			public void onSuccess(ResponseData data) {
				SIMInitHandle.handleInitRsp(context,data, initCallback);
			}
			@Override
			public void onFail(int errorCode, String errorInfo) {
				initCallback.onFail(IError.ERROR_GET_DATA_FAILD,errorInfo);
			}
		});


	}
	/**
	 * 调用SDK登陆。登陆成功将回传token，sessionID用于之后向服务器验证用户唯一性。
	 * @param context
	 *
	 * @param listener
	 * 			来自SDK的登陆回调：
	 *
	 */
	@Override
	public void login(final Context context,final SDKResultListener listener) {
		// Lazy creation covers calls made before init; the same guard appears in each forwarding
		// method below.
		if (game == null) {
			game = new SIMGameManager();
		}
		game.login(context,listener);
	}
	/**
	 * 游戏内切换账号（玩家手动注销），SDK重新唤起登陆页面
	 *
	 * @param context
	 */
	@Override
	public void changeAccount(final Context context, final SDKResultListener listener) {
		if (game == null) {
			game = new SIMGameManager();
		}
		game.changeAccount(context, listener);
	}

	@Override
	public void setSwitchAccountListener(SDKResultListener switchAccountListener) {
		if (game == null) {
			game = new SIMGameManager();
		}
		game.setSwitchAccountListener(switchAccountListener);
	}

	@Override
	public void setBackToGameLoginListener(SDKResultListener backToGameLoginListener) {
		if (game == null) {
			game = new SIMGameManager();
		}
		game.setBackToGameLoginListener(backToGameLoginListener);
	}

	/**
	 * 支付  SDK唤起支付页面，充值渠道由SDK后台配置取得。
	 *
	 * @param context
	 * @param payInfo
	 * @param payListener
	 *           	            来自SDK的支付回调：
	 *            	             	支付成功（onSuccess）：msg返回值为空；
	 *            	                 支付失败（onFail）：msg返回值为空；
	 */

	@Override
	public void pay(final Context context, final MPayInfo payInfo, final SDKResultListener payListener) {
		if (game == null) {
			game = new SIMGameManager();
		}
		game.pay(context, payInfo, payListener);
	}

	/**
	 * 提交角色信息
	 *
	 * @param data
	 */
	@Override
	public void submitRoleInfo(HashMap<String, String> data) {

	}

	/**
	 * 退出该游戏，SDK唤起游戏推广窗口或游戏退出窗口
	 *
	 * @param resultListener
	 */
	@Override
	public void exit(final Context context, final SDKResultListener resultListener) {
		if (game == null) {
			game = new SIMGameManager();
		}
		game.exit(context, resultListener);
	}

}
