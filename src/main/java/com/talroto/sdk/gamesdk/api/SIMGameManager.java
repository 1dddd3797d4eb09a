/*
 * Routes SDK calls to the login, pay and exit module singletons and holds the game's
 * account-switch listeners. The listener fields are static, so every instance, including one that
 * SIMGame recreates in init, sees the last listener registered. On a successful login, the caller
 * is told first and the login flag is persisted afterwards.
 */
package com.talroto.sdk.gamesdk.api;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.gamesdk.module.exit.ExitManager;
import com.talroto.sdk.gamesdk.module.login.LoginManager;
import com.talroto.sdk.gamesdk.module.pay.PayManager;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;

public class SIMGameManager {

	public static Context yqContext;
	public static SDKResultListener switchAccountListener;
	public static SDKResultListener backToGameLoginListener;


	public void login(final Context context,final SDKResultListener listener) {
		LoginManager.getInstance().login(context, new SDKResultListener() {
			@Override
			public void onSuccess(Bundle msg) {
				// The game's listener runs first, and LoginDataConfig's login flag is set to true
				// only after it returns. A failure passes straight through and does not touch the
				// flag.
				listener.onSuccess(msg);
				LoginDataConfig.setIsLogin(context,true);
			}
			@Override
			public void onFail(int errorCode, String errorInfo) {
				listener.onFail(errorCode,errorInfo);
			}
		});
	}

	public void changeAccount(final Context context, final SDKResultListener listener) {
		LoginManager.getInstance().changeAccount(context, listener);
	}

	public void pay(final Context context, final MPayInfo payInfo, final SDKResultListener payListener) {
		PayManager.getInstance().showPayDialog(context, payInfo, payListener);
	}

	public void exit(final Context context, final SDKResultListener resultListener) {
		ExitManager.getInstance().showExitDialog(context, resultListener);
	}

	public void setSwitchAccountListener(SDKResultListener switchAccountListener) {
		// Assigns the static field through this, so the value is shared class-wide rather than
		// held per instance.
		this.switchAccountListener = switchAccountListener;
	}


	public void setBackToGameLoginListener(SDKResultListener backToGameLoginListener) {
		this.backToGameLoginListener = backToGameLoginListener;
	}

}
