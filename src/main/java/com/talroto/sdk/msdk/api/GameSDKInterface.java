/*
 * Defines the operations a platform SDK implementation must offer: privacy consent, login, logout,
 * payment, exit, role reports and the Activity lifecycle and result callbacks. BaseGameApi
 * implements it as a front and forwards calls to another instance of it.
 */
package com.talroto.sdk.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;

public interface GameSDKInterface {

    /**
     * 显示隐私政策协议弹窗
     */
    void showPolicyView(Context context,String appKey,final SDKResultListener listener);

    /**
     * Results come back through the listener instead of a return value.
     */
    void login(Context context, final SDKResultListener loginlistener);

    void logout(Context context, final SDKResultListener listener);

    void pay(Context context, final MPayInfo payinfo, final SDKResultListener listener);

    void exit(Context context, SDKResultListener listener);

    /**
     * Sets the listener that is told when the player must return to the login screen.
     */
    @Deprecated
    void setBackToLoginListener(SDKResultListener listener);

    @Deprecated
    void subMitRoleInfo(Activity activity, HashMap<String, String> map);

    void enterGameInfo(Context context, HashMap<String, String> map);

    void createRoleInfo(Context context, HashMap<String, String> map);

    void upgradeRoleInfo(Context context, HashMap<String, String> map);

    void onStart(Context context);

    void onResume(Context context);

    void onRestart(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onNewIntent(Context context, Intent intent);

    /**
     * Implementations receive the Activity's own request and result codes unchanged.
     */
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);


}
