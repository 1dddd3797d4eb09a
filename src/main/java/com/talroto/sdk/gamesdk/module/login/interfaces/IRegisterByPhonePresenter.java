package com.talroto.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Presenter for registering with a phone number, SMS code and password; checked is passed through
 * with the form.
 */
public interface IRegisterByPhonePresenter {

    /**获取验证码*/
    public void getVerificationCode(EditText etAccount, TextView textView);

    /**
     * 手机号注册
     * @param etAccount 手机号
     * @param etCode 验证码
     * @param etPwd 密码
     */
    public void toRegister(EditText etAccount, EditText etCode, EditText etPwd, boolean checked);

    /**跳转账号注册*/
    public void toRegByAccount();

    /**跳转账号登录*/
    public void toLoginHome();

    /**关闭登录界面*/
    public void close();

    /**是否可见密码*/
    public void showPassword(ImageView pwdEyeView, EditText pwd);
}
