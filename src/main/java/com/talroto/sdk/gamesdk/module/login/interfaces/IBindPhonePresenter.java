/*
 * Declares the bind-phone screen's actions: request an SMS code for a typed number, bind the phone
 * with that code, and close.
 */
package com.talroto.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.TextView;

public interface IBindPhonePresenter {

    /**关闭登录界面*/
    public void close();

    /**
     * 获取验证码
     * @param etAccount 账号
     */
    public void getVCode(EditText etAccount, TextView textView);

    /**
     * 绑定手机号
     */
    public void toBindPhone(EditText etPhone,EditText etVCode);

}
