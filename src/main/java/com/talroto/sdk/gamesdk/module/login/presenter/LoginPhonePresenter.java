/*
 * Runs the phone-number login screen of LoginDialog. It checks the phone and code fields, logs in
 * through HttpManager, and dismisses the dialog on a 200 response. Asking for a verification code
 * first checks the number with AppUtils.isMobileNO. When the request succeeds, a 60-second
 * countdown starts and disables the get-code label until it ends. The running countdown is held in
 * mycount, so each new code request cancels the old one. The remaining actions switch LoginDialog
 * views or report a cancel.
 */
package com.talroto.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.gamesdk.module.login.SIMLoginHandle;
import com.talroto.sdk.gamesdk.module.login.interfaces.ILoginByPhonePresenter;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

public class LoginPhonePresenter implements ILoginByPhonePresenter {
    private Context mContext;
    private LoginDialog loginDialog;
    private HttpManager manager;
    /**
     * The single active countdown. It is cancelled and replaced each time a code is sent.
     */
    private CountDownTimer mycount;

    public LoginPhonePresenter(Context context, LoginDialog loginDialog, HttpManager manager) {
        this.mContext = context;
        this.loginDialog = loginDialog;
        this.manager = manager;
    }

    @Override
    public void login(final EditText phone, final EditText code) {
        final String phoneNum = phone.getText().toString();
        String vCode = code.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(mContext, "请输入您的手机号码");
            return;

        }
        if (TextUtils.isEmpty(vCode)) {
            ToastUtils.showToast(mContext, "请输入您的手机验证码");
            return;
        }
        manager.loginByPhoneRequest(phoneNum, vCode, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                UserInfoBean userInfoBean = new UserInfoBean();
                // The phone number is recorded as the account name with an empty password, because
                // this login uses a code instead of a password.
                userInfoBean.setVname(phoneNum);
                userInfoBean.setPwd("");
                // Each success response goes to SIMLoginHandle; only code 200 also closes the
                // dialog.
                SIMLoginHandle.handleLoginData(mContext, responseData, userInfoBean, loginDialog.getYLResultListener());
                if (responseData.getCode() == 200) {
                    loginDialog.dismiss();
                    return;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(mContext, msg);
            }
        });

    }

    @Override
    public void getVerificationCode(EditText phone, final TextView ylGetCodeTV) {
        String phonenum = phone.getText().toString();
        if (phonenum.equals("") || "" == phonenum) {
            ToastUtils.showToast(mContext, "请输入您的手机号码");
            return;
        }
        if (!(AppUtils.isMobileNO(phonenum))) {
            ToastUtils.showToast(mContext, "请输入正确的手机号码");
            return;
        }
        manager.getVCodeRequest(phonenum, SDKConstant.LOGIN_BY_PHONE_VCODE, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    // The timer starts only when the server answers 200. Any other code just shows
                    // the server's message.
                    startTimer(60, ylGetCodeTV);
                    ToastUtils.showToast(mContext, "验证码已发送，请耐心等待！");
                } else ToastUtils.showToast(mContext, responseData.getMsg());
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(mContext, msg);
            }
        });
    }

    private void startTimer(long remainSeconds, TextView second) {
        try {
            // Cancelling the previous timer first keeps two timers from writing to the same label.
            if (mycount != null) {
                mycount.cancel();
                mycount = null;
            }
            // Seconds are converted to milliseconds, with one tick per second. For example, 60
            // gives 60000 ms.
            mycount = new MyCount(remainSeconds * 1000, 1000, second);
            mycount.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toLoginHome() {
        loginDialog.showLoginHomeView();
    }

    @Override
    public void toRegistByPhone() {
        loginDialog.showRegisterByPhoneView();
    }

    @Override
    public void close() {
        loginDialog.getYLResultListener().onFail(IError.CANCEL_LOGIN, "取消登录");
        loginDialog.dismiss();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds positive values to the nearest pixel. For
        // example, 25 dp at density 1.5 is 37.5, plus 0.5 is 38.0, giving 38.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Counts down on the label passed in. The label is disabled as soon as the timer is built and
     * is re-enabled only in onFinish.
     */
    class MyCount extends CountDownTimer {
        TextView mTextView;

        public MyCount(long millisInFuture, long countDownInterval, TextView second) {
            super(millisInFuture, countDownInterval);
            mTextView = second;
            mTextView.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Shows whole seconds left, truncated: 59400 ms displays as 59s.
                mTextView.setText(millisUntilFinished / 1000 + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // Restores the get-code text and enables the label again, so a new code can be
            // requested.
            mTextView.setText("获取验证码");
            mTextView.setEnabled(true);
        }
    }
}
