/*
 * Handles the server replies to the SDK's init and privacy-policy requests, turning them into
 * process-wide settings. Each reply is decoded with SDKUtils.decodeSpecial, parsed as JSON, and
 * written into static fields of ApiUrl, SDKConstant and FTGameSDKConstant. For the init reply,
 * handleInitRsp passes the "api" section to parseRequestUrl, then the optional "info" and "other"
 * sections to infoHandle and otherHandle. The helpers catch and print their own JSONExceptions, so
 * only a failure in handleInitRsp's own parsing reaches the listener as onFail. Code that reads
 * these static fields sees server values only after the matching handler has run.
 */
package com.talroto.sdk.gamesdk.module.init;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static methods; all of its results are side effects on other classes' static
 * fields plus one listener callback per call.
 */
public class SIMInitHandle {


    /**
     * 初始化接口请求返回处理
     */
    public static void handleInitRsp(Context context, ResponseData repdata, SDKResultListener listener) {

        // A null reply and any code other than 200 both go to the else branch, so the listener
        // gets exactly one callback either way.
        if (repdata != null && repdata.getCode() == 200) {
            try {
                // The payload is encoded and must be decoded before it can be parsed as JSON.
                String data = new SDKUtils(context).decodeSpecial(repdata.getData());
                LogUtil.w("SIMInitHandle data == >" + data);

                JSONObject json_data = new JSONObject(data);
                // "api" is required: if it is absent, getString throws and the listener gets
                // onFail. A nested object here is read back as its JSON text and parsed again
                // inside parseRequestUrl.
                String urls = json_data.getString("api");
                parseRequestUrl(urls);

                // isNull is true both for a missing key and for an explicit JSON null, so either
                // one skips the section.
                if (!json_data.isNull("info")) {
                    JSONObject info = json_data.getJSONObject("info");
                    infoHandle(context, info);
                }
                if (!json_data.isNull("other")) {
                    JSONObject other = json_data.getJSONObject("other");
                    otherHandle(context, other);
                }

                // Success is reported even if parseRequestUrl, infoHandle or otherHandle failed
                // inside, because they swallow their exceptions; the settings they would have set
                // then keep their previous values.
                listener.onSuccess(new Bundle());
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFail(IError.ERROR_GET_DATA_FAILD, "初始化数据解析失败，请重新打开游戏！");

            }
        } else {
            ToastUtils.showToast(context, "接口返回错误，请联系服务器人员！！");
            // The failure message is the server's msg, or null when there was no reply at all.
            listener.onFail(IError.ERROR_GET_DATA_FAILD, repdata != null ? repdata.getMsg() : null);

        }
    }

    /**
     * 隐私政策接口请求返回处理
     */
    public static void handlePolicyRsp(Context context, ResponseData repData, SDKResultListener listener) {
        // Only code 200 is parsed; any other code reports the server's msg through onFail.
        if (repData.getCode() == 200) {

            try {
                String data = new SDKUtils(context).decodeSpecial(repData.getData());
                LogUtil.w("data == >" + data);
                JSONObject json_data = new JSONObject(data);

                if (!json_data.isNull("notice")) {
                    JSONObject sdk_notice = json_data.getJSONObject("notice");

                    // Only a flag of 1 changes isShowPolicy, and only to true; any other value
                    // leaves the earlier value in place.
                    if ((sdk_notice.getInt("flag") == 1)) {
                        SDKConstant.isShowPolicy = true;
                    }
                    // Once "notice" is present, all three strings are required. A missing one
                    // throws after isShowPolicy may already be set, and the listener then gets
                    // onFail.
                    SDKConstant.policyTips = sdk_notice.getString("notice");
                    SDKConstant.userUrl = sdk_notice.getString("user_agreement");
                    SDKConstant.policyUrl = sdk_notice.getString("privacy_policy");
                }
                if (!json_data.isNull("flag")) {
                    // The flag is inverted: 0 turns applyPermission on and any other number, for
                    // example 1, turns it off.
                    SDKConstant.applyPermission = json_data.getInt("flag") == 0 ? true : false;
                }
                listener.onSuccess(new Bundle());
            } catch (JSONException e) {
                listener.onFail(IError.ERROR_GET_DATA_FAILD, "隐私政策数据解析失败！！");
                e.printStackTrace();
            }
        } else {
            listener.onFail(IError.ERROR_GET_DATA_FAILD, repData.getMsg());
        }
    }


    /**
     * Copies server-supplied endpoint URLs into the matching ApiUrl static fields. Only names that
     * are keys of ApiUrl.urls are looked up. Any error is printed and leaves the fields unchanged.
     */
    private static void parseRequestUrl(String urls) {
        try {
            JSONObject json_urls = new JSONObject(urls);
            // All four groups are required. If any one is missing, getJSONObject throws before the
            // loop, so no URL is overwritten at all.
            JSONObject user = json_urls.getJSONObject("user");
            JSONObject pay = json_urls.getJSONObject("pay");
            JSONObject ball = json_urls.getJSONObject("ball");
            JSONObject other = json_urls.getJSONObject("other");

            // The loop is driven by the local key set, not by the server's keys, so extra server
            // entries are ignored. A key is tested against every group, and within a group a key
            // with no matching branch is skipped.
            Set<String> urls_keys = ApiUrl.urls.keySet();
            for (Iterator<String> it = urls_keys.iterator(); it.hasNext(); ) {
                String key = it.next();


                // Example: for key "login" with user = {"login": "..."}, only FTSDK_LOGIN changes;
                // if that key is absent from user, the field keeps its earlier value.
                if (!user.isNull(key) && !json_urls.isNull("user")) {
                    String userValue = user.getString(key);

                    if ("login".equals(key)) {
                        ApiUrl.FTSDK_LOGIN = userValue;
                        LogUtil.w("login == >" + userValue);
                    }
                    if ("mobile_verify_login".equals(key)) {
                        ApiUrl.FTSDK_LOGIN_PHONE = userValue;
                        LogUtil.w("mobile_verify_login == >" + userValue);
                    }

                    if ("token_login".equals(key)) {
                        ApiUrl.FTSDK_TOKEN_LOGIN = userValue;
                        LogUtil.w("token_login == >" + userValue);

                    }
                    if ("acount_reg".equals(key)) {
                        ApiUrl.FTSDK_ACCOUNT_REG = userValue;
                        LogUtil.w("acount_reg == >" + userValue);

                    }
                    if ("mobile_reg".equals(key)) {
                        ApiUrl.FTSDK_PHONE_REG = userValue;
                        LogUtil.w("mobile_reg == >" + userValue);

                    }

                    if ("create_account".equals(key)) {
                        ApiUrl.FTSDK_CREATE_ACCOUNT_LOGIN = userValue;
                        LogUtil.w("create_account == >" + userValue);

                    }
                    if ("mobile_vcode".equals(key)) {
                        ApiUrl.FTSDK_GET_PHONE_VCODE = userValue;
                        LogUtil.w("mobile_vcode == >" + userValue);

                    }
                    if ("bind_mobile".equals(key)) {
                        ApiUrl.FTSDK_BIND_PHONE = userValue;
                        LogUtil.w("bind_mobile == >" + userValue);

                    }
                    if ("find_pwd".equals(key)) {
                        ApiUrl.FTSDK_FIND_PASSWORD = userValue;
                        LogUtil.w("find_pwd == >" + userValue);

                    }
                    if ("certificate".equals(key)) {
                        ApiUrl.FTSDK_PERSONAL_CERT = userValue;
                        LogUtil.w("certificate == >" + userValue);

                    }
                }


                // Same lookup for payment endpoints; only "pay_center" and "pay_referer" are used
                // from this group.
                if (!pay.isNull(key) && !json_urls.isNull("pay")) {
                    String payValue = pay.getString(key);

                    if ("pay_center".equals(key)) {
                        ApiUrl.FTSDK_PAY = payValue;
                        LogUtil.w("pay_center == >" + payValue);

                    }
                    if ("pay_referer".equals(key)) {
                        ApiUrl.FTSDK_PAY_REFERER = payValue;
                        LogUtil.w("pay_referer == >" + payValue);

                    }
                }


                // The "ball" group feeds the four FTSDK_WINDOWS_* page URLs.
                if (!ball.isNull(key) && !json_urls.isNull("ball")) {
                    String windowValue = ball.getString(key);

                    if ("gifts_center".equals(key)) {
                        ApiUrl.FTSDK_WINDOWS_GIFT = windowValue;
                        LogUtil.w("gifts_center == >" + windowValue);
                    }
                    if ("user_center".equals(key)) {
                        ApiUrl.FTSDK_WINDOWS_USER = windowValue;
                        LogUtil.w("user_center == >" + windowValue);
                    }

                    if ("service_center".equals(key)) {
                        ApiUrl.FTSDK_WINDOWS_GS = windowValue;
                        LogUtil.w("service_center == >" + windowValue);

                    }
                    if ("more_info".equals(key)) {
                        ApiUrl.FTSDK_WINDOWS_MORE = windowValue;
                        LogUtil.w("more_info == >" + windowValue);
                    }
                }

                // From the "other" group, only "user_agreement" is taken.
                if (!other.isNull(key) && !json_urls.isNull("other")) {
                    String otherValue = other.getString(key);
                    if ("user_agreement".equals(key)) {
                        ApiUrl.FTSDK_USER_AGREEMENT = otherValue;
                        LogUtil.w("user_agreement == >" + otherValue);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies UI feature switches from the "info" section. One try block covers every section, so
     * a section that throws skips all the sections after it. For example, a "bind_mobile" object
     * without "flag" leaves certificate through sdk_ui unset, while the sections before it stay
     * applied.
     */
    private static void infoHandle(Context context, JSONObject info) {

        try {
            if (!info.isNull("bind_mobile")) {
                // The flag is kept as a string; AutoLoginDialog compares it with "0", "1" and "2".
                FTGameSDKConstant.isShowBindPhoneView = info.getJSONObject("bind_mobile").getString("flag");
                LogUtil.w("isShowBindPhoneView = " + FTGameSDKConstant.isShowBindPhoneView);
            }

            if (!info.isNull("certificate")) {
                FTGameSDKConstant.isShowCertView = info.getJSONObject("certificate").getString("flag");
                LogUtil.w("isShowcertificateView = " + FTGameSDKConstant.isShowCertView);
            }

            if (!info.isNull("minors_login")) {
                // The flag is inverted, as in handlePolicyRsp: 0 sets minors_login to true and any
                // other value sets it to false.
                FTGameSDKConstant.minors_login = info.getJSONObject("minors_login").getInt("flag") == 0 ? true : false;
                LogUtil.w("is minors_login = " + FTGameSDKConstant.minors_login);
            }

            if (!info.isNull("float_view")) {
                JSONObject float_view = info.getJSONObject("float_view");
                FTGameSDKConstant.isShowFloatView = float_view.getString("flag");
                // "flag" is required inside float_view, but "logout_flag" is optional and keeps
                // its previous value when absent.
                if (!float_view.isNull("logout_flag")) {
                    FTGameSDKConstant.isShowFloatLogoutBt = float_view.getString("logout_flag");
                }
                LogUtil.w("isShowFloatView = " + FTGameSDKConstant.isShowFloatView);
            }


            if (!info.isNull("auto_login")) {
                FTGameSDKConstant.isShowAutoLoginView = info.getJSONObject("auto_login").getString("flag");
                LogUtil.w("isShowAutoLoginView = " + FTGameSDKConstant.isShowAutoLoginView);
            }

            if (!info.isNull("kf_info")) {
                JSONObject kf_info = info.getJSONObject("kf_info");
                // desc, qq and mobile are all required; if one is missing, the fields before it
                // are already assigned and the ones after it are not.
                FTGameSDKConstant.keFuMessage = kf_info.getString("desc");
                FTGameSDKConstant.keFuQQ = kf_info.getString("qq");
                FTGameSDKConstant.keFuPhone = kf_info.getString("mobile");

                LogUtil.w("keFuQQ = " + FTGameSDKConstant.keFuQQ);
            }

            if (!info.isNull("sdk_ui")) {
                FTGameSDKConstant.isShowPureUI = info.getJSONObject("sdk_ui").getString("flag");
                LogUtil.w("isShowPureUI = " + FTGameSDKConstant.isShowPureUI);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private static void otherHandle(Context context, JSONObject other) {


        try {
            // Reads an int id and a name from the "toutiao" object; a missing field throws and is
            // only printed, leaving the rest unset.
            if (!other.isNull("toutiao")) {
                JSONObject toutiao = other.getJSONObject("toutiao");
                SDKConstant.TT_APPID = toutiao.getInt("app_id");
                SDKConstant.TT_APPNAME = toutiao.getString("app_name");
                LogUtil.w("TT_APPID = " + SDKConstant.TT_APPID);
                LogUtil.w("TT_APPNAME = " + SDKConstant.TT_APPNAME);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
