/*
 * Turns a login response into stored session state and callbacks. On code 200 it parses the body
 * and decodes its uinfo field into a second JSON object. It then stores token, uid, raw uinfo and
 * user type, and publishes the nickname. After that it may open the login notice and a one-time
 * promotion page, saves the account when a password came back, and finally notifies the listener
 * and the raw-data callback. Any other code is reported as LOGIN_FAILD and the server message is
 * also shown as a toast.
 */
package com.talroto.sdk.msdk.module.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.api.callback.MLoginListener;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MLoginHandle {

	/**
	 * 账号登录后处理数据
	 */
	public static void loginData(final Context context, ResponseData responseData, final SDKResultListener listener,
			MLoginListener callBack) {

		// Only code 200 counts as success; every other code goes straight to the failure branch
		// with the server's message.
		if (responseData.getCode() == 200) {
			try {
				JSONObject jsonObject = new JSONObject(responseData.getData());
				// The decoded text is used only for parsing here, while the stored copy below is
				// the original encoded value.
				String uinfo = new SDKUtils(context).decodeSpecial(jsonObject.getString("uinfo"));
				LogUtil.w("login uinfo ==1=> length " + (uinfo == null ? 0 : uinfo.length()));
				JSONObject json_uinfo = new JSONObject(uinfo);

				// 保存用户信息
				String uid = json_uinfo.getString("uid");
				// getString throws when a key is missing, so a response lacking any of these five
				// fields jumps to the catch before anything is stored.
				String uname = json_uinfo.getString("uname");
				String vname = json_uinfo.getString("vname");
				String utype = json_uinfo.getString("utype");
				String nickname = json_uinfo.getString("nick_name");
				LoginDataConfig.setLoginToken(context, jsonObject.getString("access_token"));
				LoginDataConfig.setLoginUid(context, uid);
				LoginDataConfig.setLoginUinfo(context, jsonObject.getString("uinfo"));
				LoginDataConfig.setLoginUtype(context, utype);
				FTGameSDKConstant.userNickName = nickname;

				// 登陆提示，根据登陆接口返回值控制对话框显示
				if (FTGameSDKConstant.loginNoticeFlag.equals("1") && !FTGameSDKConstant.loginNoticeUrl.equals("")) {
					// Flags "1" and "2" both open the notice URL and differ only in the boolean
					// passed to showNoticeDialog; any other flag, or an empty URL, shows nothing.
					MSDKManager.showNoticeDialog(context, FTGameSDKConstant.loginNoticeUrl, false);
				} else if (FTGameSDKConstant.loginNoticeFlag.equals("2")
						&& !FTGameSDKConstant.loginNoticeUrl.equals("")) {
					MSDKManager.showNoticeDialog(context, FTGameSDKConstant.loginNoticeUrl, true);
				}

				// 检测是否弹出推广游戏页面（只弹出一次）
				try {
					// The stored flag is set only after the page is shown, so it appears once per
					// stored flag; an IOException while building the URL is logged and login
					// carries on.
					if (FTGameSDKConstant.popup_game_flag.equals("1") && !FTGameSDKConstant.popup_game_url.equals("")
							&& !SDKDataConfig.getIsShowPopupGame(context)) {
						MSDKManager.showNoticeDialog(context,
								FTHttpUtils.buildUinfoUrl(context, FTGameSDKConstant.popup_game_url), false);
						SDKDataConfig.setIsShowPopupGame(context, true);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				/** 返回了密码时保存账号信息 */
				if (!json_uinfo.isNull("pwd") && !TextUtils.isEmpty(json_uinfo.getString("pwd"))) {
					// Credentials are kept only when pwd is present and non-empty; the password is
					// saved in ZipString form and the account is also appended to the account
					// file.
					UserInfoBean userInfoBean = new UserInfoBean();
					userInfoBean.setVname(vname);
					userInfoBean.setPwd(json_uinfo.getString("pwd"));
					LoginDataConfig.setAccountUname(context, vname);
					LoginDataConfig.setAccountPwd(context, ZipString.json2ZipString(userInfoBean.getPwd()));
					userInfoBean.setUname(uname);
					new AccountTools(context).addAccountToFile(context, userInfoBean);
				}

				// Without a listener, the raw-data callback and the logged-in flag below are
				// skipped as well, even though the session data above is already stored.
				if (listener != null) {
					Bundle bundle = new Bundle();
					bundle.putString("login_token", jsonObject.getString("access_token"));
					bundle.putString("cchid", SDKDataConfig.getCCHID(context));
					bundle.putString("appid", SDKDataConfig.getAppID(context));
					bundle.putString("app_cch_id", SDKDataConfig.getAPPCCHID(context));
					listener.onSuccess(bundle);
					// The callback receives both the raw response body and the decoded user info.
					callBack.data(responseData.getData(), uinfo);

					// 登陆后修改标记
					FTGameSDKConstant.isLoginYQSDK = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Values stored before the parse error stay in place; the listener only gets a
				// fixed parsing-failure message.
				listener.onFail(IError.LOGIN_FAILD, "登陆数据解析错误，请检查服务端返回是否正确！");
			}
		} else {
			listener.onFail(IError.LOGIN_FAILD, responseData.getMsg());
			ToastUtils.showToast(context, responseData.getMsg());
		}
	}

}
