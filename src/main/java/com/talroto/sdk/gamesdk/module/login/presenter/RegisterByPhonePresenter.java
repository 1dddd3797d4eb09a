/*
 * Drives the phone-number registration screen of the login dialog. It checks the typed number,
 * password, SMS code and agreement checkbox, then asks the server for an SMS code or a
 * registration, and can switch the dialog to other screens. Input problems are shown as toasts and
 * stop before any network call. After a code request returns 200, a 60-second countdown disables
 * the code button and shows the seconds left, then restores it. Registration results go through
 * SIMLoginHandle with the dialog's result listener.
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
import com.talroto.sdk.gamesdk.module.login.interfaces.IRegisterByPhonePresenter;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

public class RegisterByPhonePresenter implements IRegisterByPhonePresenter{

	private LoginDialog loginDialog;
	/**
	 * Holds the countdown started by the latest code request; startTimer cancels any earlier one
	 * first, so an older timer stops writing to its button.
	 */
	private CountDownTimer mycount;
	private HttpManager manager;
	private Context mContext;
	/**
	 * True means the next showPassword call reveals the text and shows the open-eye icon; each
	 * call flips it.
	 */
	private boolean isShowPwd=true;
	
	public RegisterByPhonePresenter(Context context,LoginDialog loginDialog,HttpManager httpManager){
		this.mContext=context;
		this.loginDialog=loginDialog;
		this.manager = httpManager;
	}
	
	/**
	 * Checks run in this order: empty number, number format via AppUtils.isMobileNO, empty
	 * password, empty code, unchecked agreement. The first failure toasts and returns, so one tap
	 * gives at most one message.
	 */
	@Override
	public void toRegister(EditText accountET,EditText pwdET,EditText vCodeET,boolean agreed ) {
		final String phonenum=accountET.getText().toString();
		final String password=pwdET.getText().toString();
		String vcode=vCodeET.getText().toString();
		if(phonenum.equals("")||"" ==phonenum){
			ToastUtils.showToast(mContext,"请输入您的手机号码");
			return;
		}
		if(!AppUtils.isMobileNO(phonenum)){
			ToastUtils.showToast(mContext,"请输入正确的手机号码");
			return;
		}
		if(password.equals("")||"" ==password){
			ToastUtils.showToast(mContext,"请输入密码");
			return;
		}
		if(vcode.equals("")||"" ==vcode){
			ToastUtils.showToast(mContext,"请输入短信验证码");
			return;
		}
		if(!agreed){
			ToastUtils.showToast(mContext,"请阅读用户协议后勾选同意");
			return;
		}
		
		// A network failure shows its message as a toast and leaves the dialog open.
		manager.phoneRegRequest(phonenum, vcode, password, new FTHttpClient.OpenCallBack() {
			
			@Override
			public void onSuccess(ResponseData responseData) {
				// The typed number and password are packed into a UserInfoBean, the number going
				// in through setVname, so the login handler gets them alongside the server
				// response.
				UserInfoBean userInfoBean=new UserInfoBean();
				userInfoBean.setPwd(password);
				userInfoBean.setVname(phonenum);
				SIMLoginHandle.handleLoginData(mContext, responseData, userInfoBean, loginDialog.getYLResultListener());
				// The handler runs for every response, but the dialog is dismissed only on code
				// 200, so a rejected registration leaves the screen open for another try.
				if(responseData.getCode() == 200 ){
					loginDialog.dismiss();
				}		
			}
			
			@Override
			public void onFail(int code, String msg) {
				ToastUtils.showToast(mContext, msg);
			}
		});

	}

	@Override
	public void getVerificationCode(EditText accountET,final TextView vCodeButton) {
		String phonenum=accountET.getText().toString();
		if(phonenum.equals("")||"" ==phonenum){
			ToastUtils.showToast(mContext,"请输入您的手机号码");
			return;
		}
		if(!AppUtils.isMobileNO(phonenum)){
			ToastUtils.showToast(mContext,"请输入正确的手机号码");
			return;
		}
		
		// Passes SDKConstant.REG_PHONE_VCODE with the number; the countdown starts only on code
		// 200, otherwise the server message is toasted and the button stays usable.
		manager.getVCodeRequest(phonenum, SDKConstant.REG_PHONE_VCODE, new FTHttpClient.OpenCallBack() {
			
			@Override
			public void onSuccess(ResponseData responseData) {
				if(responseData.getCode() == 200){
					startTimer(60, vCodeButton);
					ToastUtils.showToast(mContext, "验证码已发送，请耐心等待！");
				}else{
					ToastUtils.showToast(mContext, responseData.getMsg());
				}							
			}
			
			@Override
			public void onFail(int code, String msg) {
				ToastUtils.showToast(mContext, msg);
			}
		});
	}

	@Override
	public void toRegByAccount() {
		loginDialog.showRegisterByAccountView();
	}

	@Override
	public void toLoginHome() {
		loginDialog.showLoginHomeView();
	}

	@Override
	public void showPassword(ImageView pwdEye, EditText pwdEt) {
		// HideReturnsTransformationMethod shows the text as typed and PasswordTransformationMethod
		// masks it; the eye drawable is looked up by name at run time through LayoutUtil.
		if(isShowPwd) {
			pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			pwdEye.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", mContext));
		} else {
			pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			pwdEye.setImageResource(LayoutUtil.getIdByName("sim_close_eye_icon", "drawable", mContext));
		}
		// Flipping after the branch keeps the field and icon matched to the state just applied, so
		// the next tap does the opposite.
		isShowPwd = !isShowPwd;
		//设置光标在文字最后面
		pwdEt.setSelection(pwdEt.getText().toString().length());	
	}

	/**
	 *	关闭窗口
	 */
	@Override
	public void close() {
		// The listener gets IError.CANCEL_LOGIN before the dialog is dismissed, so the caller
		// still learns the outcome of a closed dialog.
		loginDialog.getYLResultListener().onFail(IError.CANCEL_LOGIN, "取消登录");
		loginDialog.dismiss();
	}

	/**
	 *  开始计时器
	 * @param remainSeconds   倒计时时间
	 * @param getVCode			 显示倒计时的文本框
	 */
	private void startTimer(long remainSeconds,TextView getVCode) {
		// Example: remainSeconds 60 gives a 60000 ms timer ticking every 1000 ms. An exception
		// while building or starting it is printed and not rethrown.
		try {
			if (mycount != null) {
				mycount.cancel();
				mycount = null;
			}
			mycount = new MyCount(remainSeconds * 1000L,
					1000L, getVCode);
			mycount.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Countdown tied to one TextView: disabled on construction so it cannot be tapped mid-count,
	 * labelled with the seconds left on each tick, and re-enabled with the get-code label on
	 * finish.
	 */
	class MyCount extends CountDownTimer {
		TextView mTextView;

		public MyCount(long millisInFuture, long countDownInterval, TextView vCode) {
			super(millisInFuture, countDownInterval);
			mTextView = vCode;
			mTextView.setEnabled(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			try {
				// Integer division floors the value, e.g. 59400 ms left shows as 59s.
				mTextView.setText((millisUntilFinished / 1000) + "s");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinish() {
			mTextView.setText("获取验证码");
			mTextView.setEnabled(true);
		}

	}
}
