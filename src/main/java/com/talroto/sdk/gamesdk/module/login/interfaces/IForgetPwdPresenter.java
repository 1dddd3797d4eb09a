/*
 * Declares the password-reset screen's actions: send an SMS code, reset the password from phone,
 * new password and code, toggle password visibility, and close.
 */
package com.talroto.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface IForgetPwdPresenter {

    /**
     * 重置密码
     */
    public void toSetPwd(EditText etPhone, EditText etPwd, EditText etVCode);

    /**
     * 获取验证码
     * @param etPhone 手机号
     */
    public void getVCode(EditText etPhone, TextView textView);

    /**是否显示密码*/
    public void showPassword(ImageView pwdEyeView, EditText pwd);

    /**关闭登录界面*/
    public void close();
}
