/*
 * Turns a login response into session state and the game's login callback. On code 200 it parses
 * the data JSON, decodes its "uinfo" string with SDKUtils.decodeSpecial and parses the result as a
 * second JSON object. From these it writes the token, uid, uname, utype and logged-in flag to
 * LoginDataConfig and sets the bind, certification, QQ, adult and nickname statics in
 * FTGameSDKConstant. It may then show a certification dialog, hands the token to the listener,
 * shows the float view again and saves the account to the local list. Any JSONException stops
 * processing and reports LOGIN_FAILD, leaving the writes already made in place.
 */
package com.talroto.sdk.gamesdk.module.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.common.dialog.SDKCommonDialog;
import com.talroto.sdk.gamesdk.module.floatView.FloatViewManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;

import org.json.JSONException;
import org.json.JSONObject;

public class SIMLoginHandle {
    /**
     * The failure paths call loginListener.onFail without a null check, so a listener must be
     * passed whenever the response can fail.
     */
    public static void handleLoginData(Context context, ResponseData responseData, UserInfoBean userInfoBean, SDKResultListener loginListener) {

        if (responseData.getCode() == 200) {
            try {
                JSONObject data = new JSONObject(responseData.getData());
                String uinfo = new SDKUtils(context).decodeSpecial(data.getString("uinfo"));
                LogUtil.w("SIMLoginHandle login uinfo received");

                JSONObject json_uinfo = new JSONObject(uinfo);

                // Each getString throws JSONException when its key is absent, so all seven keys
                // must be present for the login to succeed.
                String uid = json_uinfo.getString("uid");
                String uname = json_uinfo.getString("uname");
                String vname = json_uinfo.getString("vname");
                String utype = json_uinfo.getString("utype");
                String binfo = json_uinfo.getString("bind_info");
                String nickname = json_uinfo.getString("nick_name");
                String pwd = json_uinfo.getString("pwd");
                // is_adult is optional. When it is missing or null, the previous static value is
                // kept. 1 means adult and any other integer means not adult.
                if (!json_uinfo.isNull("is_adult")) {
                    FTGameSDKConstant.is_adult = (json_uinfo.getInt("is_adult") == 1);
                    LogUtil.w("is_adult === " + String.valueOf(FTGameSDKConstant.is_adult));
                }
                FTGameSDKConstant.userNickName = nickname;
                // The same access_token is sent to the listener in the login_token entry below.
                LoginDataConfig.setWKLoginToken(context, data.getString("access_token"));
                LoginDataConfig.setIsLogin(context, true);
                LoginDataConfig.setLoginUid(context, uid);
                LoginDataConfig.setLoginUname(context, uname);
                LoginDataConfig.setLoginUtype(context, utype);

                // An empty bind_info string means nothing is bound, so the phone, certification
                // and QQ values are all reset. Any other value must parse as a JSON object, or the
                // catch reports failure.
                if (binfo.equals("") || binfo == "") {
                    //未绑定手机
                    FTGameSDKConstant.isPhoneBind = false;
                    FTGameSDKConstant.isCertificate = false;
                    FTGameSDKConstant.userQQ = "";
                } else {
                    JSONObject bind_info = json_uinfo.getJSONObject("bind_info");
                    if (!bind_info.isNull("mobile")) {
                        FTGameSDKConstant.isPhoneBind = true;

                    } else {
                        FTGameSDKConstant.isPhoneBind = false;
                    }
                    //是否有实名认证
                    if (!bind_info.isNull("idcard")) {
                        // Only idcard equal to 1 counts as certified. A value of 0, another number
                        // or a missing key all leave isCertificate false.
                        if (bind_info.getInt("idcard") == 1)
                            FTGameSDKConstant.isCertificate = true;
                        else
                            FTGameSDKConstant.isCertificate = false;
                    } else
                        FTGameSDKConstant.isCertificate = false;


                    if (bind_info.isNull("qq")) {
                        FTGameSDKConstant.userQQ = "";
                    } else {
                        FTGameSDKConstant.userQQ = bind_info.getString("qq");
                    }


                }
                // isShowCertView 是否显示实名认证弹窗
                LogUtil.w("isShowCertView === " + String.valueOf(!FTGameSDKConstant.isShowCertView.equals("0")));
                LogUtil.w("isCertificate === " + String.valueOf(!FTGameSDKConstant.isCertificate));
                // Shown only for uncertified users when isShowCertView is not "0". "2" makes the
                // dialog non-cancelable, and any other value leaves it cancelable. Example: idcard
                // 0 with isShowCertView "1" gives a dialog the user can close.
                if ((!FTGameSDKConstant.isCertificate) && !FTGameSDKConstant.isShowCertView.equals("0")) {
                    SDKCommonDialog dialog = new SDKCommonDialog(context);
                    if (FTGameSDKConstant.isShowCertView.equals("2") || "2" == FTGameSDKConstant.isShowCertView) {
                        dialog.setCancelable(false);

                    }
                    dialog.show();
                    dialog.showCertificationView();
                }

                // isLoginYQSDK is set only when a listener was given to receive the token.
                if (loginListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("login_token", data.getString("access_token"));
                    loginListener.onSuccess(bundle);

                    FTGameSDKConstant.isLoginYQSDK = true;
                }

                // The float view that LoginManager.login dismissed is shown again here, after the
                // shared instance field is cleared.
                FloatViewManager.instance = null;
                FloatViewManager.getInstance().show(context);

                // If the caller passed a bean with a vname, the server password replaces the
                // caller's only when it is non-empty, and the server uname is always copied in.
                // Otherwise a bean is built from the server vname and password, but only if that
                // password is non-empty. When neither branch runs, no account is saved. The
                // password is stored through json2ZipString, which LoginManager reverses with
                // zipString2Json.
                if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getVname())) {
                    if (!json_uinfo.isNull("pwd") && !TextUtils.isEmpty(pwd)) {
                        userInfoBean.setPwd(pwd);
                    }
                    userInfoBean.setUname(uname);
                    LoginDataConfig.setAccountUname(context, userInfoBean.getVname());
                    LoginDataConfig.setAccountPwd(context, ZipString.json2ZipString(userInfoBean.getPwd()));
                    new AccountTools(context).addAccountToFile(context, userInfoBean);
                } else if (!json_uinfo.isNull("pwd") && !TextUtils.isEmpty(json_uinfo.getString("pwd"))) {
                    UserInfoBean userinfo = new UserInfoBean();
                    userinfo.setVname(vname);
                    userinfo.setUname(uname);
                    userinfo.setPwd(json_uinfo.getString("pwd"));
                    LoginDataConfig.setAccountUname(context, vname);
                    LoginDataConfig.setAccountPwd(context, ZipString.json2ZipString(userinfo.getPwd()));
                    new AccountTools(context).addAccountToFile(context, userinfo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                loginListener.onFail(IError.LOGIN_FAILD, "登录数据解析失败");
            }
        } else {
            // For a non-200 code, the server message is both shown as a toast and passed to
            // onFail.
            ToastUtils.showToast(context, responseData.getMsg());
            loginListener.onFail(IError.LOGIN_FAILD, responseData.getMsg());
        }

    }
}
