/*
 * Drives the bind-phone dialog. getVCode checks the typed number and asks HttpManager for an SMS
 * code; a server code of 200 starts a 60-second countdown on the button. toBindPhone sends phone
 * and code, and on 200 closes the dialog and sets FTGameSDKConstant.isPhoneBind. Each validation
 * error and server message is shown as a toast. One MyCount timer is held in mycount and replaced
 * on each new send.
 */
package com.talroto.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.gamesdk.module.login.interfaces.IBindPhonePresenter;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

public class BindPhonePresenter implements IBindPhonePresenter {

    private Context mContext;
    private LoginDialog loginDialog;
    /**
     * Holds at most one running countdown; startTimer cancels the old one before creating a new
     * one.
     */
    private CountDownTimer mycount;
    private HttpManager manager;

    public BindPhonePresenter(Context context, LoginDialog loginDialog, HttpManager manager) {
        this.mContext = context;
        this.loginDialog = loginDialog;
        this.manager = manager;
    }

    @Override
    public void close() {
        // Dismisses the whole login dialog, not just this page.
        this.loginDialog.dismiss();
    }

    @Override
    public void getVCode(EditText etAccount, final TextView textView) {
        final String phone = etAccount.getText().toString();
        // Empty input falls to the "enter your phone" toast in the else branch; non-empty input
        // must then pass AppUtils.isMobileNO before any request is sent.
        if (!phone.equals("") && "" != phone){
            if (!AppUtils.isMobileNO(phone)){
                ToastUtils.showToast(mContext, "请输入正确的手机号码");
            }else {
                // SDKConstant.BIND_PHONE_VCODE is sent with the number to mark which kind of code
                // is requested.
                manager.getVCodeRequest(phone, SDKConstant.BIND_PHONE_VCODE, new FTHttpClient.OpenCallBack() {
                    @Override
                    public void onSuccess(ResponseData data) {
                        // Only code 200 starts the countdown; any other code shows the server
                        // message and leaves the button enabled for a retry.
                        if (data.getCode() == 200){
                            ToastUtils.showToast(mContext, "验证码已发送，请耐心等待！");
                            startTimer(60, textView);
                        }else ToastUtils.showToast(mContext, data.getMsg());
                    }

                    // A network failure shows its message as a toast.
                    @Override
                    public void onFail(int flag, String message) {
                        ToastUtils.showToast(mContext, message);
                    }
                });
            }
        }else ToastUtils.showToast(mContext, "请输入您的手机号码");
    }

    @Override
    public void toBindPhone(EditText etPhone, EditText etVCode) {
        final String phone = etPhone.getText().toString();
        String vCode = etVCode.getText().toString();
        // Checks run in order: phone present, phone valid, code present; the first failure shows
        // its toast and nothing is sent.
        if (!phone.equals("") && "" != phone){
            if (!AppUtils.isMobileNO(phone)){
                ToastUtils.showToast(mContext, "请输入正确的手机号码");
            }else {
                if (!vCode.equals("") && "" != vCode){
                    // The extra true argument is passed through to bindPhoneRequest as it stands.
                    manager.bindPhoneRequest(phone, vCode, new FTHttpClient.OpenCallBack() {
                        @Override
                        public void onSuccess(ResponseData data) {
                            // The server message is toasted for every response, success or not.
                            ToastUtils.showToast(mContext, data.getMsg());
                            if (data.getCode() == 200){
                                loginDialog.dismiss();
                                // The global bind flag is set only after a 200 response.
                                FTGameSDKConstant.isPhoneBind = true;
                            }
                        }

                        @Override
                        public void onFail(int flag, String message) {
                            ToastUtils.showToast(mContext, message);
                        }
                    }, true);
                }else ToastUtils.showToast(mContext, "请输入短信验证码");
            }
        }else ToastUtils.showToast(mContext, "请输入您的手机号码");
    }


    /**
     * Converts seconds to milliseconds with one-second ticks, e.g. 60 becomes 60000 ms. Cancelling
     * the previous timer stops it from rewriting the label after a resend. Exceptions are printed
     * and swallowed, so a timer failure does not affect the code request.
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
     * Countdown that keeps the text view disabled while running and restores its label and enabled
     * state when done.
     */
    class MyCount extends CountDownTimer {
        TextView mTextView;

        public MyCount(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.mTextView = textView;
            // Disabling here turns the button off as soon as the timer is built, before the first
            // tick.
            this.mTextView.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程 显示
            try {
                // Integer division shows whole seconds left, e.g. 59400 ms becomes "59s".
                mTextView.setText(millisUntilFinished / 1000 + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the "get verification code" label and re-enables the button so another code
            // can be requested.
            mTextView.setText("获取验证码");
            mTextView.setEnabled(true);
        }
    }
}
