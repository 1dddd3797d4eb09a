/*
 * Builds the phone registration screen, with a phone field, a verification-code trigger, code and
 * password fields, an agreement checkbox and two links, and passes actions to a
 * RegisterByPhonePresenter. initView finds the widgets, copies the checkbox state into isCheckBox,
 * colors the button and the code trigger, and builds the two web dialogs once from the link texts.
 * setOnClick must follow initView, and setPresenter must be called before the first click, because
 * the handlers use presenter and both dialogs directly.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.common.view.base.IBaseView;
import com.talroto.sdk.gamesdk.module.login.presenter.RegisterByPhonePresenter;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.app.AppUtils;

public class RegisterByPhoneView extends BaseView implements IBaseView<RegisterByPhonePresenter> {

    private View registerByPhoneView;
    private EditText sim_login_phonereg_userPhone;    //用户手机号
    private TextView sim_login_phonereg_getVerificationCode; //获取验证码
    private EditText sim_login_phonereg_verificationCode; //验证码
    private EditText sim_login_phonereg_pwd;        //设置密码
    private ImageView sim_login_phonereg_eye;     //查看刚刚设置的密码
    private Button sim_login_phonereg_loginBtn;      //点击注册
    private LinearLayout sim_login_home_regaccount;      //注册
    private LinearLayout sim_login_home;     //返回登录页

    private TextView user; //用户协议
    private TextView policy; //隐私政策
    /**
     * Both dialogs are created once in initView and reused on every click, unlike the account
     * registration screen, which builds a new dialog for each click.
     */
    private SDKCommonWebViewDialog userDialog;
    private SDKCommonWebViewDialog policyDialog;


    private CheckBox sim_login_user_agree;
    private RegisterByPhonePresenter presenter;

    /**
     * Starts false and follows the checkbox through the change listener set in initView.
     * toRegister receives it as the agreement flag.
     */
    private boolean isCheckBox = false;

    public RegisterByPhoneView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(RegisterByPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View initView() {
        registerByPhoneView = LayoutUtil.inflate(mContext, "sim_login_reg_by_phone");
        sim_login_phonereg_userPhone = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_userPhone", "id", mContext));
        sim_login_phonereg_getVerificationCode = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_getVerificationCode", "id", mContext));
        sim_login_phonereg_verificationCode = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_verificationCode", "id", mContext));
        sim_login_phonereg_pwd = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_pwd", "id", mContext));
        sim_login_phonereg_eye = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_eye", "id", mContext));
        sim_login_phonereg_loginBtn = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_loginBtn", "id", mContext));
        sim_login_home_regaccount = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_home_regaccount", "id", mContext));
        sim_login_home = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_home", "id", mContext));
        sim_login_user_agree = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_user_agree", "id", mContext));
        user = registerByPhoneView.findViewById(LayoutUtil.getIdByName("user", "id", mContext));
        policy = registerByPhoneView.findViewById(LayoutUtil.getIdByName("policy", "id", mContext));

        // The change listener keeps isCheckBox in step whether the box is toggled by a tap or
        // changed from code.
        sim_login_user_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckBox = isChecked;
            }
        });


        AppUtils.setButtonColor(mContext, sim_login_phonereg_loginBtn);
        // The code trigger is a TextView, so it is colored with setTextViewColor, while the
        // register button uses setButtonColor.
        AppUtils.setTextViewColor(mContext, sim_login_phonereg_getVerificationCode);

        // Each dialog takes its link's text as it is when initView runs. Later changes to the user
        // or policy TextView do not reach the dialog that was already built.
        userDialog = new SDKCommonWebViewDialog(mContext, true, true, (String) user.getText());
        userDialog.setUrl(SDKConstant.userUrl);
        policyDialog = new SDKCommonWebViewDialog(mContext, true, true, (String) policy.getText());
        policyDialog.setUrl(SDKConstant.policyUrl);


        return registerByPhoneView;
    }

    @Override
    public void setOnClick() {
        // One listener serves every registered view and tells them apart by reference. The two
        // link branches only show the dialogs that initView prepared, so initView must have run
        // first.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == sim_login_phonereg_getVerificationCode) {  //点击获取校验码
                    // The code trigger TextView is passed along with the phone field, the same way
                    // the phone login screen does it, so the presenter works on that view
                    // directly.
                    presenter.getVerificationCode(sim_login_phonereg_userPhone, sim_login_phonereg_getVerificationCode);
                }
                if (v == sim_login_phonereg_eye) {  //点击查看密码
                    presenter.showPassword(sim_login_phonereg_eye, sim_login_phonereg_pwd);
                }
                if (v == sim_login_phonereg_loginBtn) {  //点击注册
                    // Phone, password and code fields are passed as views, together with the
                    // agreement flag. Reading and checking all of them is left to the presenter.
                    presenter.toRegister(sim_login_phonereg_userPhone, sim_login_phonereg_pwd, sim_login_phonereg_verificationCode, isCheckBox);
                }
                if (v == sim_login_home_regaccount) {  //跳转至快速注册页面
                    presenter.toRegByAccount();
                }
                if (v == sim_login_home) {  //返回至登录页
                    presenter.toLoginHome();
                }
                if (v == user) {
                    userDialog.show();
                }
                if (v == policy) {
                    policyDialog.show();
                }
            }
        };

        sim_login_phonereg_getVerificationCode.setOnClickListener(onClickListener);
        sim_login_phonereg_eye.setOnClickListener(onClickListener);
        sim_login_phonereg_loginBtn.setOnClickListener(onClickListener);
        sim_login_home.setOnClickListener(onClickListener);
        sim_login_home_regaccount.setOnClickListener(onClickListener);
        // The checkbox gets the shared listener, but no branch matches it. A click only toggles
        // the box, and the change listener updates isCheckBox.
        sim_login_user_agree.setOnClickListener(onClickListener);
        user.setOnClickListener(onClickListener);
        policy.setOnClickListener(onClickListener);
    }
}
