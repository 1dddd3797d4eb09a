/*
 * Builds the forgot-password screen and sends its taps to a ForgetPwdPresenter set through
 * setPresenter. initView inflates the layout, looks up the phone, code and new-password fields,
 * the get-code text, the eye icon and the submit button by resource name, and applies the shared
 * colors. setOnClick routes the get-code text, eye icon and submit button to the presenter's
 * getVCode, showPassword and toSetPwd, passing the widgets involved.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.common.view.base.IBaseView;
import com.talroto.sdk.gamesdk.module.login.presenter.ForgetPwdPresenter;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.app.AppUtils;

/**
 *  忘记密码
 */
public class ForgetPwdView extends BaseView implements IBaseView<ForgetPwdPresenter>{

	/**
	 * Must be set before any listener fires; onClick calls it without a null check.
	 */
	private ForgetPwdPresenter forgetPwdPresenter;
	private View forgetPwdView;
	
	private EditText sim_login_find_pwd_userPhone,
					sim_login_find_pwd_verificationCode,
					sim_login_find_pwd_pwd;
	
	private TextView sim_login_find_pwd_getVerificationCode;
	
		
	private Button sim_login_find_pwd_Btn;
	
	private ImageView sim_login_find_pwd_eye;
	
	@Override
	public void setPresenter(ForgetPwdPresenter presenter) {
		this.forgetPwdPresenter = presenter;
	}

	public ForgetPwdView(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		// The layout and every widget name must exist as resources, since LayoutUtil resolves them
		// by name at run time.
		forgetPwdView = LayoutUtil.inflate(mContext, "sim_login_find_account");
		
		sim_login_find_pwd_userPhone = forgetPwdView.findViewById(LayoutUtil.getIdByName(
				"sim_login_find_pwd_userPhone", "id", mContext));
		
		sim_login_find_pwd_getVerificationCode = forgetPwdView.findViewById(LayoutUtil.getIdByName(
				"sim_login_find_pwd_getVerificationCode", "id", mContext));
		
		sim_login_find_pwd_verificationCode = forgetPwdView.findViewById(LayoutUtil.getIdByName(
				"sim_login_find_pwd_verificationCode", "id", mContext));
		
		sim_login_find_pwd_pwd = forgetPwdView.findViewById(LayoutUtil.getIdByName(
				"sim_login_find_pwd_pwd", "id", mContext));
		
		sim_login_find_pwd_eye = forgetPwdView.findViewById(LayoutUtil.getIdByName(
				"sim_login_find_pwd_eye", "id", mContext));
		
		sim_login_find_pwd_Btn = forgetPwdView.findViewById(LayoutUtil.getIdByName(
				"sim_login_find_pwd_Btn", "id", mContext));
		
		// The submit button and get-code text are colored through AppUtils, the same calls the
		// other login screens here use.
		AppUtils.setButtonColor(mContext, sim_login_find_pwd_Btn);
		AppUtils.setTextViewColor(mContext, sim_login_find_pwd_getVerificationCode);
		return forgetPwdView;
	}

	@Override
	public void setOnClick() {
		View.OnClickListener click = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(v==sim_login_find_pwd_getVerificationCode){
					forgetPwdPresenter.getVCode(sim_login_find_pwd_userPhone,sim_login_find_pwd_getVerificationCode);
				}
				if(v == sim_login_find_pwd_eye) {
					forgetPwdPresenter.showPassword(sim_login_find_pwd_eye, sim_login_find_pwd_pwd);
				}
				if(v==sim_login_find_pwd_Btn){
					// Arguments go phone, password, then verification code; swapping the last two
					// would pass the code as the password.
					forgetPwdPresenter.toSetPwd(sim_login_find_pwd_userPhone, sim_login_find_pwd_pwd,sim_login_find_pwd_verificationCode);
				}
			}
			
		};
		// Only these three widgets get the listener; the text fields keep their default behaviour.
		sim_login_find_pwd_getVerificationCode.setOnClickListener(click);
		sim_login_find_pwd_eye.setOnClickListener(click);
		sim_login_find_pwd_Btn.setOnClickListener(click);
	}
	
	
}
