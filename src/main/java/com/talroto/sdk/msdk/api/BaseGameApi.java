/*
 * Fronts the game SDK: it runs the start-up sequence and then hands every call to one platform
 * implementation kept in the static sdkapi. initSDK rejects emulators, fetches the policy config,
 * shows the privacy dialog if needed and starts the permission request. handleInitFlow runs the
 * manager init, an optional splash and initPlatformSDK, which picks the built-in GameSDK or the
 * subclass's getPlatform and then activates the device. Until sdkapi is set, forwarding methods
 * either do nothing or report failure. login and pay also drop calls that come within 500 ms of
 * the previous one.
 */
package com.talroto.sdk.msdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.snail.antifake.jni.EmulatorDetectUtil;
import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.login.TipsDialog;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.api.gamesdk.GameSDK;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.easypermissions.PermissionsManager;
import com.talroto.sdk.msdk.module.init.GetGameConfig;
import com.talroto.sdk.msdk.module.init.MSDKInitManager;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.module.views.SDKSplashDialog;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.util.HashMap;

public abstract class BaseGameApi implements GameSDKInterface {

    //全局上下文对象
    public Context mContext;

    /**
     * Static, so it is shared by every instance; it stays null until initPlatformSDK runs, and
     * each forwarding method checks it first.
     */
    public static GameSDKInterface sdkapi;

    /**
     * Receives the final result of the whole init sequence, including failures from policy
     * refusal, manager init or platform init.
     */
    public SDKResultListener baseInitListener;

    /**
     * Time in milliseconds of the last login or pay attempt; it starts at 0, so the first call is
     * never treated as quick.
     */
    private long clickTime;

    //防快速点击时间间隔（毫秒）
    private final static int GAPTIME = 500;

    //返回登录界面监听
    public SDKResultListener backToLoginListener;

    //应用的appKey
    private String appKey;

    /**
     * Static like sdkapi; showSplash and exit read it, and a null value counts as "no splash" and
     * "no platform exit".
     */
    public static InitParams initParams;

    //配置信息
    private GetGameConfig gameConfig = null;

    //权限管理
    private PermissionsManager permissionsManager;

    /**
     * Counts device activation attempts; starting at 1 with a stop once it exceeds 3, a run of
     * failures allows three retries after the first request.
     */
    private int devInitTime = 1;

    private HttpManager httpManager;

    /**
     * Stores the context, listener and key before any async work, because the later callbacks read
     * mContext and baseInitListener rather than their own parameters.
     */
    public void initSDK(Context context, String appkey,final  SDKResultListener initListener) {
        LogUtil.w("初始化接口");
        mContext = context;
        baseInitListener = initListener;
        appKey = appkey;
        initParams = MSDKInitManager.getInstance().getMultiConfig(context);
        gameConfig = new GetGameConfig(context,baseInitListener);

        // On an emulator, the non-cancelable dialog's success kills the process, and the return
        // means initListener is never called on this path.
        if(EmulatorDetectUtil.isEmulator()){
            //模拟器直接退出游戏
            TipsDialog dialog = new TipsDialog(context, new SDKResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Override
                public void onFail(int code, String msg) {

                }
            }, "本游戏禁止模拟器运行，为了保证游戏的正常运行，请使用手机真机进行游玩！感谢您的理解与支持！！");
            dialog.show();
            dialog.setCancelable(false);
            return;
        }

        //请求隐私弹窗
        MSDKInitManager.getInstance().requestPolicyConfig(context, appKey, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {

                //先显示隐私弹窗，获取隐私协议是否同意状态
                if(!SDKDataConfig.getIsPolicy(mContext) && SDKConstant.isShowPolicy){
                    showPolicyView(mContext, new SDKResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                            SDKDataConfig.setIsPolicy(mContext, true);
                            // The cast requires mContext to be an Activity, otherwise a
                            // ClassCastException is thrown here.
                            permissionsManager = new PermissionsManager(BaseGameApi.this,(Activity) mContext);
                            permissionsManager.requestPermission(mContext);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            LogUtil.w("用户不同意隐私政策");
                            // Declining the policy ends init with IError.INIT_FAILD, and no
                            // permission request is made.
                            baseInitListener.onFail(IError.INIT_FAILD, "初始化失败！！");
                        }
                    });
                }else {
                    permissionsManager = new PermissionsManager(BaseGameApi.this,(Activity) mContext);
                    permissionsManager.requestPermission(mContext);
                }

            }

            @Override
            public void onFail(int code, String msg) {
                initListener.onFail(code,msg);
            }

        });



    }

    /**
     * 显示隐私政策弹窗
     */
    @Override
    public void showPolicyView(Context context,String appkey,SDKResultListener listener){
        // Standalone consent check that the game can call: it reloads initParams and gameConfig,
        // reports only to the given listener and never starts the permission or init steps.
        LogUtil.w("显示隐私弹窗");
        initParams = MSDKInitManager.getInstance().getMultiConfig(context);
        gameConfig = new GetGameConfig(context,baseInitListener);
        //请求隐私弹窗
        MSDKInitManager.getInstance().requestPolicyConfig(context, appkey, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                // If consent is already stored or the dialog is disabled, success is reported at
                // once with an empty Bundle.
                if(!SDKDataConfig.getIsPolicy(context) && SDKConstant.isShowPolicy){
                    showPolicyView(context,listener);
                }else {
                    listener.onSuccess(new Bundle());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code,msg);
            }

        });
    }

    /**
     * 显示隐私弹窗
     */
    private void showPolicyView(final Context context, SDKResultListener listener) {
        // Accepting saves consent before notifying, so later checks skip the dialog; declining
        // reports code 212.
        SDKPrivacyPolicyDialog policyDialog = new SDKPrivacyPolicyDialog(context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                SDKDataConfig.setIsPolicy(context,true);
                listener.onSuccess(new Bundle());
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.w("用户不同意隐私政策");
                listener.onFail(212,"拒绝接收隐私协议");
            }
        });
        policyDialog.show();

    }

    /**
     * 处理初始化流程流程
     *
     */
    public void handleInitFlow(Context context) {

        //获取游戏配置文件
        MSDKInitManager.getInstance().getGameConfig(mContext);
        // Works on mContext from initSDK and ignores the context argument, so initSDK must have
        // run first.
        MSDKInitManager.getInstance().init(mContext, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                LogUtil.w("初始化完成");

                //记录初始化成功时间
                FTGameSDKConstant.initSuccessTime = System.currentTimeMillis()/1000 + "";

                // The value "1" skips the splash check entirely and goes straight to platform
                // init.
                if("1".equals(FTGameSDKConstant.isShowPureUI)){
                    //隐藏广告界面
                    initPlatformSDK(baseInitListener);
                }else {
                    showSplash();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                baseInitListener.onFail(code, msg);
            }
        });


    }

    /**
     * 显示闪屏界面
     */
    private void showSplash() {

        // The splash is shown only when initParams exists and getIsSplashShow() is 1; platform
        // init then waits for afterSplash.
        if (initParams == null || initParams.getIsSplashShow() != 1) {
            initPlatformSDK(baseInitListener);
        }else {
            SDKSplashDialog splashDialog = new SDKSplashDialog(mContext);
            splashDialog.setSplashListener(new SDKSplashDialog.SplahListener() {
                @Override
                public void afterSplash() {
                    initPlatformSDK(baseInitListener);
                }
            });
            splashDialog.setCancelable(false);
            splashDialog.show();
        }


    }


    /**
     * 初始化平台sdk，获取并执行实现类的初始化接口和参数
     * 初始化后记得执行设备激活接口
     */
    private synchronized void initPlatformSDK(final SDKResultListener listener) {
        // Synchronized so that two calls cannot both assign sdkapi at once.
        LogUtil.w("cdata = " + SDKDataConfig.getCdata(mContext));

        // With cdata "1", the built-in GameSDK receives the listener directly and activation
        // starts right away; otherwise activation waits until the subclass platform reports
        // success.
        if("1".equals(SDKDataConfig.getCdata(mContext)) ){
            sdkapi = new GameSDK(mContext, initParams, listener);

            //设备激活接口
            deviceInit();
        }else {
            sdkapi = getPlatform(mContext, initParams, new SDKResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    //设备激活接口
                    deviceInit();
                    listener.onSuccess(new Bundle());
                }

                @Override
                public void onFail(int code, String msg) {
                    listener.onFail(code,msg);
                }
            });
        }

        // Applies a listener set through setBackToLoginListener before sdkapi existed.
        if (backToLoginListener != null) {
            sdkapi.setBackToLoginListener(backToLoginListener);
        }

    }

    @Override
    public void login(final Context context, final SDKResultListener loginListener) {

        LogUtil.w("登陆接口");

        // Checked before the quick-click guard, so an uninitialised call always gets a failure
        // callback.
        if(sdkapi == null){
            LogUtil.w("平台初始化未完成");
            loginListener.onFail(IError.LOGIN_FAILD, "SDK未初始化");
            return;
        }

        // A rejected quick call returns without invoking loginListener.
        if (isQuickClick()) {
            LogUtil.e("点击太快了，请慢一点！！");
            return;
        }
        // The platform login is posted to the main thread, so it runs after this method returns.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                sdkapi.login(context, new SDKResultListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        loginListener.onSuccess(data);
                        LogUtil.w("<----登陆完成==={ " + data.toString() + "}");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        loginListener.onFail(code, msg);
                        LogUtil.w("<----登陆失败==={ code ：" + code + "，msg : " + msg + " }");
                    }

                });
            }
        });

    }

    @Override
    public void logout(final Context context, final SDKResultListener listener) {

        LogUtil.w("logout接口");

        if (sdkapi != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    sdkapi.logout(context, new SDKResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                            listener.onSuccess(data);
                            LogUtil.w("<----logout完成==={ " + data.toString() + "}");
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            listener.onFail(code,msg);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void pay(final Context context, final MPayInfo payinfo, final SDKResultListener paylistener) {

        LogUtil.w("支付接口");
        payinfo.toString();

        //防点击
        if (isQuickClick()) {
            // Unlike login, the quick-click check comes before the null check, and a rejected call
            // never reaches paylistener.
            return;
        }

        if (sdkapi == null) {
            LogUtil.w("初始化未完成!");
            paylistener.onFail(IError.INIT_FAILD, "初始化未完成！");
            return;
        }

        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // paylistener is passed through unwrapped, so the platform alone decides which
                // callbacks it gets.
                sdkapi.pay(context, payinfo, paylistener);
            }
        });


    }

    @Override
    public void exit(final Context context, final SDKResultListener listener) {

        LogUtil.w("退出弹窗接口 ："+ (initParams != null ? initParams.getUsePlatformExit() : null));
        //使用平台的退出弹窗
        if (sdkapi != null) {
            // The platform's exit runs only when usePlatformExit is 1, and a successful exit
            // clears the stored login token.
            if (initParams != null && initParams.getUsePlatformExit() == 1) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        sdkapi.exit(context, new SDKResultListener() {
                            @Override
                            public void onSuccess(Bundle data) {
                                LoginDataConfig.setLoginToken(context,"");
                                listener.onSuccess(data);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                listener.onFail(code,msg);
                            }
                        });
                    }
                });

            } else {
                // Either branch that reaches showExitDialog uses the SDK's own confirmation
                // dialog.
                showExitDialog(listener);
            }
        } else {
            showExitDialog(listener);
        }
    }

    /***************************不常用接口**Deprecated******************************************/
    @Override
    @Deprecated
    public void setBackToLoginListener(SDKResultListener listener) {
        //如果调用这里，表示想自己监听回到登陆界面接口
        LogUtil.w("设置返回游戏登陆界面监听");
        // Kept in a field so initPlatformSDK can apply it if sdkapi is created later.
        backToLoginListener = listener;
        if (sdkapi != null) {
            sdkapi.setBackToLoginListener(listener);
        }
    }

    /***********************统一数据上报接口********************************/

    /**
     * 提交角色相关的渠道方法
     */
    @Override
    @Deprecated
    public void subMitRoleInfo(Activity activity, HashMap<String, String> map) {
        //判断传参是否正确
        String action = map.get("action");
        // The action must be "up_level", "create" or "enter"; a missing or other value only shows
        // a toast, and valid reports are dropped while sdkapi is null.
        if (action != null && (action.equals("up_level")
                || action.equals("create")
                || action.equals("enter"))) {
            if (sdkapi != null)
                sdkapi.subMitRoleInfo(activity, map);
        } else {
            ToastUtils.showToast(activity, "角色上报类型不正确，请联系CP检查！！");
        }
    }

    /***************************新加数据上报接口***********************************/

    /**
     * 进入游戏上报信息
     */
    @Override
    public void enterGameInfo(Context context, HashMap<String, String> map) {
        LogUtil.w("进入游戏接口");
        // Like the other report and lifecycle methods below, it is silently ignored before
        // platform init.
        if (sdkapi != null)
            sdkapi.enterGameInfo(context, map);
    }

    /**
     * 创建角色信息
     */
    @Override
    public void createRoleInfo(Context context, HashMap<String, String> map) {
        LogUtil.w("创建角色接口");
        if (sdkapi != null)
            sdkapi.createRoleInfo(context, map);
    }

    /**
     * 角色升级信息
     */
    @Override
    public void upgradeRoleInfo(Context context, HashMap<String, String> map) {
        LogUtil.w("角色升级接口");
        if (sdkapi != null)
            sdkapi.upgradeRoleInfo(context, map);
    }

    /***********************其余生命周期接口***********************************/
    @Override
    public void onStart(Context context) {
        if (sdkapi != null) sdkapi.onStart(context);
    }

    @Override
    public void onResume(Context context) {
        if (sdkapi != null) sdkapi.onResume(context);
    }

    @Override
    public void onRestart(Context context) {
        if (sdkapi != null) sdkapi.onRestart(context);
    }

    @Override
    public void onPause(Context context) {
        if (sdkapi != null) sdkapi.onPause(context);
    }

    @Override
    public void onStop(Context context) {
        if (sdkapi != null) sdkapi.onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        if (sdkapi != null) sdkapi.onDestroy(context);
    }

    /**
     * 获取抽象方法，由子类实现
     */

    public abstract GameSDKInterface getPlatform(Context context, InitParams config, SDKResultListener listener);

    @Override
    public void onNewIntent(Context context, Intent intent) {
        if (sdkapi != null) sdkapi.onNewIntent(context, intent);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        if (sdkapi != null) sdkapi.onActivityResult(context, requestCode, resultCode, intent);
        // The permission manager also gets activity results, after the platform has seen them.
        if (permissionsManager != null) permissionsManager.onActivityResult(requestCode,resultCode,intent);
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (sdkapi != null) {
            sdkapi.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
        if (permissionsManager != null) {
            permissionsManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }

    }

    /**
     * Returns null until initSDK or the public showPolicyView has run.
     */
    public GetGameConfig getGameConfig(){ return gameConfig;}

    public String getOaid(Context context){
        return SDKDataConfig.getOAID(context);
    }

    /**
     * 使用sdk提供的退出弹窗
     */
    private void showExitDialog(final SDKResultListener listener) {
        // Posted to the main looper, and it uses mContext, which must be able to host an
        // AlertDialog.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                new AlertDialog.Builder(mContext)
                        .setMessage("您确定退出游戏吗？").setCancelable(false)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Confirming clears the login token before reporting
                                        // success, while cancelling only closes the dialog and
                                        // leaves the listener uncalled.
                                        LoginDataConfig.setLoginToken(mContext,"");
                                        listener.onSuccess(new Bundle());
                                    }
                                }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                dialogInterface.cancel();
                            }
                        }).show();
            }
        });


    }

    /**
     * 判断是否是快速点击
     */
    private boolean isQuickClick() {

        // Every call updates clickTime, so steady fast calls keep being rejected: calls at 1000,
        // 1300 and 1700 ms give gaps of 300 and 400, both ≤ 500.
        long currentTime = System.currentTimeMillis();

        // 大于所需快速点击时间间隔
        if ((currentTime - clickTime) > GAPTIME) {
            clickTime = currentTime;
            return false;
        }
        LogUtil.w("玩家快速点击了，或者CP调用接口太过频繁");
        clickTime = currentTime;
        return true;

    }

    /**
     * 运行于主线程
     */
    public void runOnUIThread(Runnable runnable) {
        // The runnable is always posted, even from the main thread, so it runs later and never
        // inline.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    private void deviceInit(){
        // The HttpManager is created lazily once and reused by the retries.
        if(httpManager == null)
            httpManager = new HttpManager(mContext);

        httpManager.deviceInitRequest(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                LogUtil.i("设备激活成功！！");

                // A response with a code other than 200 is retried like a failure, under the same
                // attempt limit.
                if(responseData.getCode() != 200){
                    if(devInitTime > 3) return;
                    deviceInit();
                    devInitTime++;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                //retry
                if(devInitTime > 3) return;
                // The counter rises after the new request is issued, so the limit holds as long as
                // callbacks arrive after deviceInit returns.
                deviceInit();
                devInitTime++;
            }
        });
    }

}
