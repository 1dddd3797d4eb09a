/*
 * Declares the main login screen's actions: account-and-password login, moving to phone login,
 * fast or SMS registration and forgot-password pages, personal-information and customer-service
 * entries, closing, a password visibility toggle, and showing the saved-account list against an
 * anchor layout.
 */
package com.talroto.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public interface ILoginHomePresenter {

    public void login(EditText etAccount, EditText etPwd);

    /**跳转手机号登录页*/
    public void toLoginByPhone();

    /**跳转快速注册页面*/
    public void fastRegister();

    /**关闭登录界面*/
    public void close();

    /**跳转忘记密码页面*/
    public void forgetPwd();

    /**短信注册*/
    public void phoneRegister();

    /**个人信息保护*/
    public void personal();

    /**客服入口*/
    public void kefuMessage();

    /**是否可见密码*/
    public void showPassword(ImageView pwdEyeView, EditText pwd);

    public void showAccountList(EditText etAccount, EditText etPwd, LinearLayout anchor);
}
