/*
 * Adapter that forwards init, login, logout, pay, exit and the back-to-login listener to the
 * SIMGame singleton. It also shows the floating view on resume and hides it on pause. Login goes
 * through SIMGame first, then through the base loginSuccessCallback for server checking. Payment
 * runs the base order request before payPlatform hands the order to SIMGame.
 */
package com.talroto.sdk.msdk.api.gamesdk;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.gamesdk.module.floatView.FloatViewManager;
import com.talroto.sdk.msdk.api.Platform;
import com.talroto.sdk.msdk.api.callback.MLoginListener;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.app.GameUtils;

import java.util.HashMap;

public class GameSDK extends Platform {
    public GameSDK(Context context, InitParams params, final SDKResultListener initListener) {
        super(context, params, initListener);
    }

    @Override
    protected void initPlatform(Context context, SDKResultListener sdkResultListener) {
        SIMGame.getInstance().init(context, sdkResultListener);
    }

    @Override
    protected void loginPlatform(final Context context, final SDKResultListener listener) {
        SIMGame.getInstance().login(context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                // The channel's login_token is put into a map under access_token and turned into a
                // string by GameUtils.mapToJson; that string is what the server checks.
                String loginToken = data.getString("login_token");//自定义初始化SDK的回调数据，用来发送给自己的游戏服务端验证
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("access_token", loginToken);
                String pdataLogin = GameUtils.mapToJson(map);//此字段就是游戏参与验证的data
                // This MLoginListener only logs; the game still gets its result on listener
                // through MLoginHandle.
                loginSuccessCallback(context, pdataLogin, listener, new MLoginListener() {
                    @Override
                    public void data(String data, String uinfo) {
                        LogUtil.i("最终的：data--->" + data + ";uinfo:" + uinfo);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                // The SIMGame code is replaced by LOGIN_FAILD, and only the message is kept.
                listener.onFail(IError.LOGIN_FAILD, "" + msg);
            }
        });
    }

    @Override
    public void logout(Context context, SDKResultListener listener) {
        super.logout(context, listener);
        // Logout is handled as a SIMGame account change, which reports to the same listener.
        SIMGame.getInstance().changeAccount(context, listener);
    }

    @Override
    protected void payPlatform(Context context, MPayInfo payinfo, String pdata, SDKResultListener payListener) {
        // The order from the base pay flow goes to SIMGame with the caller's listener unchanged.
        SIMGame.getInstance().pay(context, payinfo, payListener);
    }

    @Override
    public void exit(Context context, SDKResultListener listener) {
        SIMGame.getInstance().exit(context, listener);
    }

    @Override
    public void setBackToLoginListener(SDKResultListener listener) {
        super.setBackToLoginListener(listener);
        SIMGame.getInstance().setBackToGameLoginListener(listener);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        // The floating view is shown on every resume and dismissed on every pause, so it follows
        // the Activity's visibility.
        FloatViewManager.getInstance().show(context);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        FloatViewManager.getInstance().dismiss();
    }

    /**
     * Empty override: permission results are neither logged nor forwarded here.
     */
    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {

    }
}
