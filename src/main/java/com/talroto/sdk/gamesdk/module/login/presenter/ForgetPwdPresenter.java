/*
 * Drives the forgot-password dialog. getVCode checks the typed number, requests a code with
 * SDKConstant.FIND_PWD_VCODE and, on code 200, starts a 60-second countdown on the button.
 * toSetPwd checks phone, password and code in that order, then calls findPasswordRequest. Every
 * server response is passed with the phone and new password to SIMLoginHandle.handleLoginData, and
 * the dialog closes only on 200. showPassword flips masking through isShowPwd, and close goes back
 * to the login home view instead of dismissing.
 */
package com.talroto.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.gamesdk.module.login.SIMLoginHandle;
import com.talroto.sdk.gamesdk.module.login.interfaces.IForgetPwdPresenter;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

public class ForgetPwdPresenter implements IForgetPwdPresenter {

    private Context mContext;
    private LoginDialog loginDialog;
    private HttpManager manager;
    private CountDownTimer mycount;
    /**
     * True means the next tap reveals the password; it starts true, so the first tap switches the
     * field to plain text.
     */
    private boolean isShowPwd = true;

    public ForgetPwdPresenter(Context context, LoginDialog loginDialog, HttpManager manager) {
        this.mContext = context;
        this.loginDialog = loginDialog;
        this.manager = manager;
    }

    @Override
    public void toSetPwd(EditText etPhone, EditText etPwd, EditText etVCode) {
        final String phone = etPhone.getText().toString();
        final String pwd = etPwd.getText().toString();
        String vCode = etVCode.getText().toString();
        // Validation order is phone present, phone valid, password present, code present; the
        // first failure shows its toast and no request is made.
        if (!phone.equals("") && "" != phone){
            if (!AppUtils.isMobileNO(phone)){
                ToastUtils.showToast(mContext, "请输入正确的手机号码");
            }else {
                if (!pwd.equals("") && "" != pwd){
                    if (!vCode.equals("") && "" != vCode){
                        manager.findPasswordRequest(phone, vCode, pwd, new FTHttpClient.OpenCallBack() {
                            @Override
                            public void onSuccess(ResponseData data) {
                                ToastUtils.showToast(mContext, data.getMsg());
                                // The bean carries the typed phone as vname and the new password,
                                // so handleLoginData has the credentials along with the response.
                                UserInfoBean bean = new UserInfoBean();
                                bean.setVname(phone);
                                bean.setPwd(pwd);
                                // Called for every server response, whatever its code; only the
                                // dismissal below waits for 200.
                                SIMLoginHandle.handleLoginData(mContext, data, bean, loginDialog.getYLResultListener());
                                if (data.getCode() == 200){
                                    loginDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFail(int flag, String message) {
                                ToastUtils.showToast(mContext, message);
                            }
                        });
                    }else ToastUtils.showToast(mContext, "请输入短信验证码");
                }else ToastUtils.showToast(mContext, "请输入密码");
            }
        }else ToastUtils.showToast(mContext, "请输入您的手机号码");
    }

    @Override
    public void getVCode(EditText etPhone, final TextView textView) {
        final String phone = etPhone.getText().toString();
        if (!phone.equals("") && "" != phone){
            if (!AppUtils.isMobileNO(phone)){
                ToastUtils.showToast(mContext, "请输入正确的手机号码");
            }else {
                // FIND_PWD_VCODE marks the code request as the password-reset kind, unlike the
                // bind-phone one.
                manager.getVCodeRequest(phone, SDKConstant.FIND_PWD_VCODE, new FTHttpClient.OpenCallBack() {
                    @Override
                    public void onSuccess(ResponseData data) {
                        if (data.getCode() == 200){
                            // The countdown starts only on code 200; other codes just toast the
                            // server message.
                            startTimer(60, textView);
                            ToastUtils.showToast(mContext, "验证码已发送，请耐心等待！");
                        }else ToastUtils.showToast(mContext, data.getMsg());
                    }

                    @Override
                    public void onFail(int flag, String message) {
                        ToastUtils.showToast(mContext, message);
                    }
                });
            }
        }else ToastUtils.showToast(mContext, "请输入您的手机号码");
    }

    @Override
    public void showPassword(ImageView pwdEyeView, EditText pwd) {
        // When true, HideReturnsTransformationMethod shows the text and the open-eye icon is set;
        // when false, PasswordTransformationMethod masks it with the closed-eye icon. The flag
        // then flips, so taps alternate.
        if (isShowPwd){
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdEyeView.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", mContext));
        }else {
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdEyeView.setImageResource(LayoutUtil.getIdByName("sim_close_eye_icon", "drawable", mContext));
        }
        isShowPwd = !isShowPwd;
    }

    @Override
    public void close() {
        // Returns to the login home view, leaving the dialog open.
        this.loginDialog.showLoginHomeView();
    }

    /**
     * Converts seconds to milliseconds with one-second ticks (60 becomes 60000 ms) and cancels any
     * earlier timer first, so only one updates the label. Exceptions are printed and swallowed.
     */
    private void startTimer(long remainSeconds, TextView textView) {
        try {
            if (mycount != null) {
                mycount.cancel();
                mycount = null;
            }
            mycount = new MyCount(remainSeconds * 1000, 1000, textView);
            mycount.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Countdown that disables the text view for its run and re-enables it at the end.
     */
    class MyCount extends CountDownTimer {
        TextView mTextView;

        public MyCount(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.mTextView = textView;
            // Disabling in the constructor blocks a second request as soon as the timer exists.
            this.mTextView.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程 显示
            try {
                // Integer division shows whole seconds left, e.g. 30999 ms becomes "30s".
                mTextView.setText(millisUntilFinished / 1000 + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the "get verification code" label and enables the button again.
            mTextView.setText("获取验证码");
            mTextView.setEnabled(true);
        }
    }
}
