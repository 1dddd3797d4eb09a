/*
 * Chooses which login dialog to show from the stored account data and server-driven flags, and
 * clears the stored logged-in flag when switching accounts. One shared instance is created lazily
 * through getInstance. silenceLogin sends a login request with given credentials and passes a 200
 * response to SIMLoginHandle.handleLoginData, which updates FTGameSDKConstant.isPhoneBind. It then
 * reads that flag and FTGameSDKConstant.isShowBindPhoneView to decide whether to open the
 * bind-phone view. On a non-200 code or a failed request it falls back to showing the login
 * dialog.
 */
package com.talroto.sdk.gamesdk.module.login;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.model.common.GameSDKCommonConfig;
import com.talroto.sdk.gamesdk.module.floatView.FloatViewManager;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.ZipString;

public class LoginManager {
    /**
     * Shared instance, assigned once by create() the first time getInstance finds it null.
     */
    private static LoginManager sdkInstance;

    private boolean isLogin = false;

    /**
     * Rechecks the field while holding the class lock, so two threads that both saw null still
     * assign only one instance.
     */
    private static LoginManager create() {
        synchronized (LoginManager.class) {
            if (sdkInstance == null) {
                sdkInstance = new LoginManager();
            }
        }
        return sdkInstance;
    }

    public static LoginManager getInstance() {
        return sdkInstance == null ? create() : sdkInstance;
    }

    /**
     * The float view is dismissed even when context is null and nothing else happens.
     * AutoLoginDialog opens only when the stored name is non-empty, the decoded password or the
     * token is non-empty, isShowAutoLoginView is "1" and the stored logged-in flag is true. Every
     * other case opens LoginDialog. Example: name "a", empty password, token "t", flag "1",
     * logged-in false gives LoginDialog.
     */
    public void login(Context context, SDKResultListener listener) {
        FloatViewManager.getInstance().dismiss();
        if (context == null) {
            return;
        }
        String uname = LoginDataConfig.getAccountUname(context);
        String pwd = LoginDataConfig.getAccountPwd(context);
        // The stored password is in the form written by ZipString.json2ZipString in
        // SIMLoginHandle, so it is converted back before the emptiness check.
        pwd = ZipString.zipString2Json(pwd);
        String token = LoginDataConfig.getWkLoginToken(context);

        if (!uname.equals("") && (!"".equals(pwd) || !"".equals(token))) {
            if (FTGameSDKConstant.isShowAutoLoginView.equals("1")) {
                if (LoginDataConfig.getIsLogin(context)) {
                    new AutoLoginDialog(context, listener).show();

                } else {
                    new LoginDialog(context, listener).show();
                }
            } else {
                new LoginDialog(context, listener).show();
            }

        } else {
            new LoginDialog(context, listener).show();
        }

    }


    /**
     * Clearing the logged-in flag makes the next login() call open LoginDialog instead of
     * AutoLoginDialog. The listener must be non-null and receives an empty Bundle.
     */
    public void changeAccount(Context context, SDKResultListener listener) {
        FloatViewManager.getInstance().dismiss();
        LoginDataConfig.setIsLogin(context, false);
        listener.onSuccess(new Bundle());
    }


    private void silenceLogin(String uname, final String pwd, final Context context, SDKResultListener listener) {
        final HttpManager manager = new HttpManager(context);

        // The dialog is built before the request but is shown only by the bind-phone or fallback
        // branches below.
        final LoginDialog dialog = new LoginDialog(context, listener);


        manager.loginRequest(uname, pwd,
                new FTHttpClient.OpenCallBack() {

                    @Override
                    public void onSuccess(ResponseData responseData) {
                        if (responseData.getCode() == 200) {
                            UserInfoBean userInfoBean = new UserInfoBean();
                            userInfoBean.setPwd(pwd);
                            userInfoBean.setVname(uname);
                            SIMLoginHandle.handleLoginData(context, responseData, userInfoBean, listener);
                            // Runs after handleLoginData has set isPhoneBind from the response.
                            // "0" never prompts. "1" prompts unless the bind-checked setting is
                            // stored. "2" always prompts, and the dialog cannot be cancelled.
                            if (!FTGameSDKConstant.isPhoneBind && context != null && dialog != null) {
                                if (FTGameSDKConstant.isShowBindPhoneView.equals("0")) {
                                    return;
                                } else if (FTGameSDKConstant.isShowBindPhoneView.equals("1")) {
                                    if (!GameSDKCommonConfig.getBindChecked(context)) {
                                        dialog.show();
                                        dialog.showBindPhoneView();
                                    }
                                } else if (FTGameSDKConstant.isShowBindPhoneView.equals("2")) {
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    dialog.showBindPhoneView();
                                }
                            }
                        } else {
                            // A non-200 code opens the login dialog unless it is already showing.
                            if (!dialog.isShowing() && dialog != null && context != null) {
                                dialog.show();
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failed request takes the same fallback as a non-200 code.
                        if (!dialog.isShowing() && dialog != null && context != null) {
                            dialog.show();
                        }
                    }

                }, true);
    }
}
