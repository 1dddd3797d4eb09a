/*
 * Shows a short auto-login prompt with the saved account name and, unless the user switches
 * account, logs in with the stored token. The timer starts while the dialog is being built, so the
 * three seconds count from construction. When the timer finishes, the prompt closes and login()
 * sends a token request. Its reply is handed to SIMLoginHandle, and then the server's bind-phone
 * flag may open the LoginDialog on its bind page. The same LoginDialog, created up front, is the
 * fallback for switching accounts, failed requests and non-200 replies.
 */
package com.talroto.sdk.gamesdk.module.login;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.model.common.GameSDKCommonConfig;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.msdk.utils.app.AppUtils;

/**
 * 自动登录弹窗，倒计时结束后使用保存的令牌登录
 */
public class AutoLoginDialog extends Dialog {
    private Context mContext;
    /**
     * Created eagerly so every fallback path can show it; its own views are only built on its
     * first show.
     */
    private LoginDialog dialog;
    private SDKResultListener loginListener;


    private TextView userName;
    private Button switchAccount;
    private LinearLayout autoLayout;

    private HttpManager manager;
    /**
     * Static, so the WindowManager from the first context passed in is reused by every later
     * instance.
     */
    private static WindowManager wManager;

    public AutoLoginDialog(Context context, SDKResultListener listener) {
        super(context);
        mContext = context;
        this.loginListener = listener;
        manager = new HttpManager(mContext);
        dialog = new LoginDialog(mContext, loginListener);
        initView();
    }


    /**
     * Field initializers run before the constructor body, so the timer already exists when
     * initView calls start(). It runs for 3000 ms with 1000 ms ticks, and the tick callback does
     * nothing.
     */
    final CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {

            // The prompt is dismissed before the request is sent, so the login reply is handled
            // after this dialog has closed.
            switchAccount.setVisibility(View.GONE);
            dismiss();
            login();
        }
    };

    private void initView() {

        // The theme is applied before setContentView so the inflated layout uses it.
        this.getContext().setTheme(LayoutUtil.getIdByName("sim_Mdialog", "style", mContext));
        setContentView(LayoutUtil.getIdByName("sim_auto_login_view", "layout", mContext));


        getWindow().setWindowAnimations(LayoutUtil.getIdByName("sim_sim_top_animstyle","style",mContext));

        userName = findViewById(LayoutUtil.getIdByName("text_account", "id", mContext));

        switchAccount = findViewById(LayoutUtil.getIdByName("btn_changeAccount", "id", mContext));

        autoLayout = findViewById(LayoutUtil.getIdByName("sim_auto_layout", "id", mContext));
        // An alpha of 150 out of 255 makes the panel background partly transparent.
        autoLayout.getBackground().setAlpha(150);

        // 默认设置按钮颜色
        AppUtils.setButtonColor(mContext, switchAccount);

        userName.setText(LoginDataConfig.getAccountUname(mContext));


        countDownTimer.start();


        // Example: in portrait at 1080 px the panel is 918 px wide; in landscape at 2340 px it is
        // 1170 px wide.
        int screenWidth = getWindowManager(mContext).getDefaultDisplay().getWidth();
        if (SDKUtils.isScreenOrientationPortrait(mContext)) {
            autoLayout.getLayoutParams().width = (int) (screenWidth * 0.85);
        } else {
            autoLayout.getLayoutParams().width = (int) (screenWidth * 0.50);
        }


        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before showing LoginDialog stops onFinish from also starting a token
                // login.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                dialog.show();
                dismiss();
            }
        });
    }


    private void login() {
        final String uname = LoginDataConfig.getAccountUname(mContext);
        // The stored password is converted with ZipString and only used to fill the UserInfoBean
        // passed on after a successful login.
        final String pwd = ZipString.zipString2Json(LoginDataConfig.getAccountPwd(mContext));
        String access_token = LoginDataConfig.getWkLoginToken(mContext);
        manager.loginByTokenRequest(access_token, uname, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {

                // On a network failure the user falls back to manual login, unless that dialog is
                // already open.
                if (!dialog.isShowing() && mContext != null && dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData != null && mContext != null && loginListener != null) {
                    if (responseData.getCode() == 200) {
                        UserInfoBean userInfoBean = new UserInfoBean();
                        userInfoBean.setPwd(pwd);
                        userInfoBean.setVname(uname);
                        SIMLoginHandle.handleLoginData(mContext, responseData, userInfoBean, loginListener);

                        // 如果未绑定手机并且显示绑定手机条 ，显示后展示弹窗绑定手机条
                        if (!FTGameSDKConstant.isPhoneBind) {
                            // The bind flag means "0" = no bind page, "1" = skippable bind page
                            // shown only if not already checked, "2" = forced bind page. It is
                            // read after handleLoginData returns. show() must come before
                            // showBindPhoneView, because LoginDialog builds its views when it is
                            // first shown.
                            if (dialog != null) {
                                if (!dialog.isShowing() && mContext != null) {
                                    //0. 登录不绑定  1. 可跳过 2. 绑定不可跳过
                                    if (FTGameSDKConstant.isShowBindPhoneView.equals("0")) {
                                        return;
                                    }

                                    if (FTGameSDKConstant.isShowBindPhoneView.equals("1")) {
                                        if (!GameSDKCommonConfig.getBindChecked(mContext)) {
                                            dialog.show();
                                            dialog.showBindPhoneView();
                                        }
                                    } else if (FTGameSDKConstant.isShowBindPhoneView.equals("2")) {
                                        // Making the dialog non-cancelable blocks back and outside
                                        // touches, so the forced bind page cannot be skipped.
                                        dialog.setCancelable(false);
                                        dialog.show();
                                        dialog.showBindPhoneView();
                                    }
                                }
                            }
                        }
                    } else {
                        // A reply with a code other than 200 sends the user to manual login.
                        dialog.show();
                    }
                } else {
                    dialog.show();
                }
            }
        }, true);
    }


    @Override
    public void onBackPressed() {

        // Cancelling the timer keeps it from starting a login after the user has backed out; the
        // cancel is reported before the dialog closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        loginListener.onFail(IError.CANCEL_LOGIN, "取消登陆");
        super.onBackPressed();
    }


    protected static WindowManager getWindowManager(Context context) {
        if (wManager == null) {
            wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return wManager;
    }

}
