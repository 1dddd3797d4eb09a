/*
 * Builds the login screen that uses a phone number and a verification code. It prefills the phone
 * field from the stored account name when that name looks like a mobile number, and it sends every
 * click to a LoginPhonePresenter. initView must run before setOnClick, because the listener wiring
 * uses the widgets that initView assigns. setPresenter must be called before the first click
 * arrives, because each handler calls presenter without checking it.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.common.view.base.IBaseView;
import com.talroto.sdk.gamesdk.module.login.presenter.LoginPhonePresenter;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.app.AppUtils;

public class LoginByPhoneView extends BaseView implements IBaseView<LoginPhonePresenter> {
    private View loginPhoneView;
    private EditText sim_login_user_phone;//用户手机号
    private EditText sim_login_verificationCode; //验证码
    private Button sim_login_byphone_loginBtn;    //登录
    private TextView sim_login_getVerificationCode;   //获取验证码
    private LinearLayout sim_login_home_phoneReg; //手机号注册
    private LinearLayout sim_login_uname_layout; //账号登录
    private LoginPhonePresenter presenter;

    @Override
    public void setPresenter(LoginPhonePresenter presenter) {
        this.presenter = presenter;
    }

    public LoginByPhoneView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // The layout and each widget id are looked up by resource name at run time through
        // LayoutUtil, so every string here must match the name used in the layout resources
        // exactly.
        loginPhoneView = LayoutUtil.inflate(mContext, "sim_login_by_phone");
        sim_login_user_phone = loginPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_user_phone", "id", mContext));
        sim_login_verificationCode = loginPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_verificationCode", "id", mContext));
        sim_login_byphone_loginBtn = loginPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_byphone_loginBtn", "id", mContext));
        sim_login_getVerificationCode = loginPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_getVerificationCode", "id", mContext));
        sim_login_home_phoneReg = loginPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_home_phoneReg", "id", mContext));
        sim_login_uname_layout = loginPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_uname_layout", "id", mContext));
        // The stored account name is copied into the phone field only when it is non-empty and
        // AppUtils.isMobileNO accepts it. A username-style account leaves the field with whatever
        // text the layout gives it.
        String getPhone = LoginDataConfig.getAccountUname(mContext);
        if (!TextUtils.isEmpty(getPhone) && AppUtils.isMobileNO(getPhone)) {
            sim_login_user_phone.setText("" + getPhone);
        }
        return loginPhoneView;
    }

    @Override
    public void setOnClick() {

        // A single listener serves all four clickable views and tells them apart by reference
        // comparison. The presenter receives the view objects themselves, not their text, so
        // reading and checking the input happens on the presenter side.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == sim_login_home_phoneReg) {  //前往快速注册
                    presenter.toRegistByPhone();
                }
                if (v == sim_login_uname_layout) {  //前往登录页
                    presenter.toLoginHome();
                }
                if (v == sim_login_byphone_loginBtn) {  //登录
                    // Both EditText fields are handed over as they are at click time, so the
                    // presenter sees whatever the user has typed so far.
                    presenter.login(sim_login_user_phone, sim_login_verificationCode);
                }
                if (v == sim_login_getVerificationCode) { //获取验证码
                    // The code trigger TextView is passed along with the phone field, so the
                    // presenter can work with that view directly.
                    presenter.getVerificationCode(sim_login_user_phone, sim_login_getVerificationCode);
                }
            }
        };

        sim_login_byphone_loginBtn.setOnClickListener(onClickListener);
        sim_login_uname_layout.setOnClickListener(onClickListener);
        sim_login_home_phoneReg.setOnClickListener(onClickListener);
        sim_login_getVerificationCode.setOnClickListener(onClickListener);
    }
}
