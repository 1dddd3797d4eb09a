/*
 * Builds the account registration screen, which has an agreement checkbox and two links that open
 * web dialogs, and passes user actions to a RegisterByAccountPresenter. A change listener copies
 * the checkbox state into isCheckBox, and that value goes to the presenter when the user
 * registers, so the presenter decides what an unchecked box means. Call order matters: initView
 * must run first, because setPresenter immediately gives the presenter the account, password and
 * eye widgets, and setOnClick also needs those widgets assigned.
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
import com.talroto.sdk.gamesdk.module.login.presenter.RegisterByAccountPresenter;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.app.AppUtils;

public class RegisterByAccountView extends BaseView implements IBaseView<RegisterByAccountPresenter> {

    private View registerByAccountView;
    private EditText sim_login_reg_accountCod;     //注册时账号
    private EditText sim_login_reg_pwd;   //注册时的密码
    private ImageView sim_login_reg_eye;  //查看密码
    private Button sim_login_reg_registerBtn; //完成注册
    private LinearLayout sim_login_reg_phoneRegister; //跳转至手机快捷注册页
    private LinearLayout sim_login_home;

    private CheckBox sim_login_user_agree;
    private TextView sim_regist_user_aggrement;
    private TextView sim_regist_user_policy;
    private RegisterByAccountPresenter presenter;

    /**
     * Starts false and follows the agreement checkbox through the change listener set in initView.
     * toRegister receives the value it holds at the moment of the click.
     */
    private boolean isCheckBox = false;

    public RegisterByAccountView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(RegisterByAccountPresenter presenter) {
        this.presenter = presenter;
        // The widgets are handed to the presenter as soon as it is set, so if initView has not run
        // yet these fields are still null.
        presenter.getAccount(sim_login_reg_accountCod,sim_login_reg_pwd,sim_login_reg_eye);
    }

    @Override
    public View initView() {
        registerByAccountView = LayoutUtil.inflate(mContext, "sim_login_reg");
        sim_login_reg_accountCod = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_accountCod", "id", mContext));
        sim_login_reg_pwd = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_pwd", "id", mContext));
        sim_login_reg_eye = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_eye", "id", mContext));
        sim_login_reg_registerBtn = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_registerBtn", "id", mContext));
        sim_login_reg_phoneRegister = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_phoneRegister", "id", mContext));
        sim_login_home = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_home", "id", mContext));
        sim_login_user_agree = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_user_agree", "id", mContext));
        sim_regist_user_aggrement = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_regist_user_aggrement", "id", mContext));
        sim_regist_user_policy = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_regist_user_policy", "id", mContext));
        // Puts the cursor after any text that the layout gives the account field. Text the
        // presenter sets later, through getAccount, is not covered by this call.
        sim_login_reg_accountCod.setSelection(sim_login_reg_accountCod.getText().toString().length());

        AppUtils.setButtonColor(mContext, sim_login_reg_registerBtn);

        // Uses a change listener rather than the click handler, so isCheckBox stays in step even
        // when the checked state is changed from code rather than by a tap.
        sim_login_user_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckBox = isChecked;
            }
        });

        return registerByAccountView;
    }

    @Override
    public void setOnClick() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == sim_login_reg_eye) {  //点击显示密码
                    presenter.showPassword(sim_login_reg_eye, sim_login_reg_pwd);
                }
                if (v == sim_login_reg_registerBtn) {  //注册
                    // The agreement flag is passed as a plain boolean next to the two fields, so
                    // whether registration may go ahead without agreement is decided in the
                    // presenter.
                    presenter.toRegister(sim_login_reg_accountCod, sim_login_reg_pwd,isCheckBox);
                }
                if (v == sim_login_reg_phoneRegister) {  //跳转至手机注册页
                    presenter.toRegByPhone();
                }
                if (v == sim_login_home) {  //返回登录页
                    presenter.toLoginHome();
                }

                if (v == sim_regist_user_policy) { //跳转到隐私政策
                    // Each link click builds a new SDKCommonWebViewDialog, passing the link's
                    // current text, and loads the matching address from SDKConstant. Nothing is
                    // kept between clicks.
                    SDKCommonWebViewDialog userDialog = new SDKCommonWebViewDialog(mContext,true,true, sim_regist_user_policy.getText().toString());
                    userDialog.setUrl(SDKConstant.policyUrl);
                    userDialog.show();
                }
                if (v == sim_regist_user_aggrement) {
                    SDKCommonWebViewDialog userDialog = new SDKCommonWebViewDialog(mContext,true,true, sim_regist_user_aggrement.getText().toString());
                    userDialog.setUrl(SDKConstant.userUrl);
                    userDialog.show();
                }
            }
        };

        sim_login_reg_eye.setOnClickListener(onClickListener);
        sim_login_reg_registerBtn.setOnClickListener(onClickListener);
        sim_login_reg_phoneRegister.setOnClickListener(onClickListener);
        sim_login_home.setOnClickListener(onClickListener);
        // The checkbox is also given the shared click listener, but no branch matches it. A click
        // therefore only toggles the box, and the change listener updates isCheckBox.
        sim_login_user_agree.setOnClickListener(onClickListener);
        sim_regist_user_aggrement.setOnClickListener(onClickListener);
        sim_regist_user_policy.setOnClickListener(onClickListener);
    }

}
