/*
 * Declares the phone-login screen's actions: request an SMS code, log in with phone and code, and
 * switch to phone registration or account login.
 */
package com.talroto.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.TextView;

public interface ILoginByPhonePresenter {

    /**获取验证码*/
    public void getVerificationCode(EditText etAccount, TextView textView);

    /**手机号登录*/
    public void login(EditText etPhone,EditText etVCode);

    /**跳转手机号注册*/
    public void toRegistByPhone();

    /**跳转账号登录*/
    public void toLoginHome();

    /**关闭登录界面*/
    public void close();
}
