package com.talroto.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * Presenter for registering with an account name and password.
 */
public interface IRegisterByAccountPresenter {

    /**
     * 注册
     * @param etAccount 账号
     * @param etPwd 密码
     */
    public void toRegister(EditText etAccount, EditText etPwd, boolean checked);

    /**跳转手机号注册*/
    public void toRegByPhone();

    /**跳转账号登录*/
    public void toLoginHome();

    /**是否可见密码*/
    public void showPassword(ImageView pwdEyeView, EditText pwd);

    /**关闭登录界面*/
    public void close();
}
