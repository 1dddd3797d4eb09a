/*
 * Abstract base for channel adapters that runs init, login, payment and role reporting against the
 * SDK server through HttpManager. The channel-specific steps are left to initPlatform,
 * loginPlatform and payPlatform. The constructor stores the parameters, context and listeners in
 * static fields shared by every instance, then calls initPlatform, so a subclass's init runs
 * before that subclass's own field initializers. Login goes from login to loginPlatform and, after
 * channel success, back into loginSuccessCallback for server checking. Payment asks the server for
 * an order, then routes it to SIMGame or payPlatform; the onXxxFail helpers report to the stored
 * listeners and post an error log.
 */
package com.talroto.sdk.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.MLoginListener;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.login.MLoginHandle;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Platform implements GameSDKInterface {
    protected static SIMGame game;//渠道初始化对象
    protected static SDKResultListener initListener;//初始化回调
    protected static SDKResultListener loginListener;//登录回调
    protected static SDKResultListener payListener;//支付回调
    protected static SDKResultListener backToLoginListener;//退出至登录页的回调
    protected static InitParams initParams;//初始化参数
    /**
     * The context is static, so every instance sees the context of the most recently constructed
     * Platform.
     */
    protected static Context context;
    /**
     * ext is sent with every payment order request and copied into the pay info once an order
     * comes back; it stays empty unless something changes it.
     */
    protected String ext = "";

    public Platform(Context context, InitParams params, SDKResultListener initListener) {
        LogUtil.w("Platform--->init");
        this.initParams = params;
        this.context = context;
        this.initListener = initListener;
        // httpManager has to exist before initPlatform runs, because subclass init code may call
        // onInitFail, which posts through it.
        httpManager = new HttpManager(context);
        initPlatform(context, initListener);
    }

    @Override
    public void login(final Context context, final SDKResultListener listener) {
        LogUtil.w("Platform--->login");
        // Keeping the listener in the static field lets later callbacks such as onLoginFail reach
        // it after loginPlatform has returned.
        this.loginListener = listener;
        loginPlatform(context,loginListener);
    }

    protected HttpManager httpManager = null;//http请求管理器
    /**
     * 调用渠道登录接口的登录成功通用回调
     * @param cxt  上下文对象 (部分渠道登录回调或者接口回传的有，如果部分渠道没有回传对象，那么需要传入SDK的一个全局变量context)
     * @param pdataLogin  渠道后台验证需要拿到的相应参数
     * @param loginListener 将SDK登录后的回调回传到游戏接口
     */
    protected void loginSuccessCallback(final Context cxt, final String pdataLogin, final SDKResultListener loginListener, final MLoginListener callBack) {
        // Posts the channel's login data to the server. A failure reports ERROR_GET_DATA_FAILD
        // with the server message and drops the HTTP code. A success hands the response, listener
        // and callBack to MLoginHandle.loginData, which finishes the login.
        httpManager.mLogin(pdataLogin, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                loginListener.onFail(IError.ERROR_GET_DATA_FAILD, msg);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                MLoginHandle.loginData(cxt,responseData, loginListener, callBack);
            }
        });
    }

    @Override
    public void logout(Context context, SDKResultListener listener) {
        // Only logs; nothing here reports to the listener, so a subclass has to call it itself.
        LogUtil.w("Platform--->logout");
    }

    @Override
    public void setBackToLoginListener(SDKResultListener listener) {
        LogUtil.w("Platform--->setBackToLoginListener");
        this.backToLoginListener = listener;
    }

    /**
     * isPay blocks overlapping payments. It goes false once a request is sent and back to true in
     * either HTTP callback. While it is false, pay returns without calling the listener.
     */
    protected boolean isPay = true;
    @Override
    public void pay(final Context context, final MPayInfo payinfo, final SDKResultListener payListener) {
        LogUtil.w("Platform--->pay");
        this.payListener = payListener;

        if (!isPay) return;

        // Without a stored login token the player only sees a toast, and the listener is never
        // called.
        if (LoginDataConfig.getLoginToken(context) == "" || LoginDataConfig.getLoginToken(context).equals("")) {
            ToastUtils.showToast(context, "请登录之后再发起支付");
            return;
        } else {
            isPay = false;
            // An empty access token in the pay info is filled from the stored login token, so
            // callers may leave it blank.
            if (payinfo.getAccess_token() == "" || "".equals(payinfo.getAccess_token())) {
                payinfo.setAccess_token(LoginDataConfig.getLoginToken(context));
            }
        }

        // Requests an order. With code 200 the data has to hold m_order_no, cch_data and cdata; a
        // missing key or bad JSON ends in PAY_FAILD with 支付异常.
        httpManager.payOrderRequest(payinfo,ext, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                isPay = true;
                payListener.onFail(IError.PAY_FAILD, msg);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                isPay = true;
                if (responseData.getCode() == 200) {
					try {
                        JSONObject orderData = new JSONObject(responseData.getData());
                        String orderNo = orderData.getString("m_order_no");
                        String cch_data = orderData.getString("cch_data");
                        String cdata = orderData.getString("cdata");
                        //解码
                        SDKUtils utils = new SDKUtils(context);
                        // cdata has to go through decodeSpecial before it parses as JSON with a
                        // flag key.
                        cdata = utils.decodeSpecial(cdata);
                        // The server order number and ext are written into payinfo before either
                        // branch, so both pay handlers see them.
                        payinfo.setMoid(orderNo);
                        payinfo.setExt(ext);
                        LogUtil.i("cdata:" + cdata);

                        JSONObject json = new JSONObject(cdata);
                        String pcode = json.getString("flag");
                        LogUtil.w("pcode = " + pcode);
                        // Example: flag "1" sends the order to SIMGame, while "0" or any other
                        // string goes to the subclass payPlatform with cch_data as its payload.
                        if ("1".equals(pcode)) {
                            //走朋友联充
                            SIMGame.getInstance().pay(context, payinfo, new SDKResultListener() {
                                @Override
                                public void onSuccess(Bundle data) {
                                    payListener.onSuccess(data);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    payListener.onFail(code, msg);
                                }
                            });
                        } else {
                            //走渠道支付
                            payPlatform(context, payinfo, cch_data, new SDKResultListener() {
                                @Override
                                public void onSuccess(Bundle data) {
                                    payListener.onSuccess(data);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    payListener.onFail(code, msg);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        payListener.onFail(IError.PAY_FAILD, "支付异常");
                    }
                } else {
                    // A non-200 reply both shows the server message to the player and fails the
                    // payment with it.
                    ToastUtils.showToast(context, responseData.getMsg());
                    payListener.onFail(IError.PAY_FAILD, responseData.getMsg());
                }
            }
        });
    }

    @Override
    public void exit(Context context, SDKResultListener listener) {
        LogUtil.w("Platform--->exit");
    }

    @Override
    public void onStart(Context context) {
        LogUtil.w("Platform--->onStart");
    }

    @Override
    public void onRestart(Context context) {
        LogUtil.w("Platform--->onRestart");
    }

    @Override
    public void onResume(Context context) {
        LogUtil.w("Platform--->onResume");
    }

    @Override
    public void onPause(Context context) {
        LogUtil.w("Platform--->onPause");
    }

    @Override
    public void onStop(Context context) {
        LogUtil.w("Platform--->onStop");
    }

    @Override
    public void onDestroy(Context context) {
        LogUtil.w("Platform--->onDestroy");
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        LogUtil.w("Platform--->onNewIntent");
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        LogUtil.w("Platform--->onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.w("Platform--->onRequestPermissionsResult");
    }

    @Override
    public void enterGameInfo(Context context, HashMap<String, String> hashMap) {
        LogUtil.w("Platform--->进入游戏接口：" + hashMap.toString());
        // Each of these three role reports posts to the server under a fixed action name: enter,
        // create or up_level.
        httpManager.roleInfoPost("enter",hashMap);
    }

    @Override
    public void createRoleInfo(Context context, HashMap<String, String> infos) {
        LogUtil.w("Platform--->创建角色接口：" + infos.toString());
        httpManager.roleInfoPost("create",infos);
    }

    @Override
    public void upgradeRoleInfo(Context context, HashMap<String, String> infos) {
        LogUtil.w("Platform--->角色升级接口：" + infos.toString());
        httpManager.roleInfoPost("up_level",infos);
    }

    @Override
    public void subMitRoleInfo(final Activity activity, HashMap<String, String> map) {
        // Here the action comes from the map's action entry, so the caller picks the report type;
        // a missing entry passes null.
        String roleAction = map.get("action");
        httpManager.roleInfoPost(roleAction, map);
    }

    /**
     * 初始化子wansdk
     */
    public synchronized static void initYQSDK() {
        // Stores the SIMGame singleton in the shared static game field, assigning it under the
        // class lock.
        game = SIMGame.getInstance();
    }

    /**
     * Both shown subclasses report channel login success by calling loginSuccessCallback, and
     * payPlatform receives the server's cch_data as pdata.
     */
    protected abstract void loginPlatform(Context context, final SDKResultListener loginListener);
    /**
     * Called from the constructor; the base class never reports init itself, so the subclass has
     * to answer the listener it is given.
     */
    protected abstract void initPlatform(Context context, final SDKResultListener initListener);

    protected  abstract void payPlatform(Context context, final MPayInfo payinfo, final String pdata,final SDKResultListener payListener);

    /**
     * These three helpers read the static listeners, so each one needs the matching init, login or
     * pay call to have stored a listener first. Each also posts the message to the server error
     * log under init, login or pay.
     */
    public void onInitFail(String msg) {
        LogUtil.w("Platform--->初始化失败：" + msg);
        initListener.onFail(IError.INIT_FAILD, msg);
        httpManager.sdkErrorLogPost("init", msg);
    }

    public void onLoginFail(String msg) {
        LogUtil.w("Platform--->登陆失败：" + msg);
        loginListener.onFail(IError.LOGIN_FAILD, msg);
        httpManager.sdkErrorLogPost("login", msg);
    }

    public void onPayFail(String msg) {
        LogUtil.w("Platform--->支付失败：" + msg);
        payListener.onFail(IError.PAY_FAILD, msg);
        httpManager.sdkErrorLogPost("pay", msg);
    }



    protected static String TAG_PLATFORM = "talroto_platform";

    public static String getChannelConfig(Context context,String cfkey) {
        // Reads the SDKmulti_info properties through SDKUtils on each call; Properties.getProperty
        // gives null for an absent key.
        Properties prop = SDKUtils.readProperties(context, "SDKmulti_info");
        return prop.getProperty(cfkey);
    }

    @Override
    public void showPolicyView(Context context, String appKey, final SDKResultListener sdkResultListener) {
        // The listener is handed to the dialog, which is shown at once.
        SDKPrivacyPolicyDialog dialog = new SDKPrivacyPolicyDialog(context, sdkResultListener);
        dialog.show();
    }
}
