/*
 * Turns the server's init and privacy-policy responses into SDK-wide static settings.
 * handleInitRsp decodes the payload with SDKUtils.decodeSpecial, parses it as JSON and passes each
 * top-level section to a helper. "api" rewrites the endpoint fields of ApiUrl. "info" fills
 * FTGameSDKConstant and may open update or notice dialogs through MSDKManager. "cdata" goes to
 * SDKDataConfig, and "other" fills SDKConstant. handlePolicyRsp does the same for the policy
 * settings in SDKConstant. The helpers catch their own JSON errors, so a bad api, info or other
 * section does not fail the call, while a bad payload or cdata section does.
 */
package com.talroto.sdk.msdk.module.init;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MInitHandle {

    /**
     * A null repdata or a non-200 code shows a toast and fails with the server message, or with
     * null when there is no response. The listener must not be null on either path.
     */
    public static void handleInitRsp(final Context context, ResponseData repdata, final SDKResultListener listener) {
        //处理返回数据
        if (repdata != null && repdata.getCode() == 200) {
            try {
                // The raw data is decoded first. The decoded text must be a JSON object, or the
                // catch below fails the call.
                String data = new SDKUtils(context).decodeSpecial(repdata.getData());
                LogUtil.w("MInitHandle data == >" + data);
                JSONObject json_data = new JSONObject(data);
                /*
                 * 获取接口
                 * */
                if (!json_data.isNull("api")) {
                    // "api" is read with getString, which yields a nested object as its JSON text.
                    // parseRequestUrl then parses that text again.
                    String urls = json_data.getString("api");
                    // Sections are applied in the order api, info, cdata, other. Each is skipped
                    // when its key is absent or JSON null.
                    parseRequestUrl(urls);
                }
                /*
                 * 获取配置信息
                 * */
                if (!json_data.isNull("info")) {
                    JSONObject info = json_data.getJSONObject("info");
                    infoHandle(context, info);
                }
                /*
                 * 获取渠道信息
                 * */
                if (!json_data.isNull("cdata")) {
                    JSONObject cdata = json_data.getJSONObject("cdata");
                    // Unlike the helper sections, a missing "flag" here throws to the catch below.
                    // That fails the whole init even though api and info were already applied.
                    SDKDataConfig.setCdata(context, cdata.getString("flag"));
                }
                /*
                 * 获取其他配置信息
                 * */
                if (!json_data.isNull("other")) {
                    JSONObject other = json_data.getJSONObject("other");
                    otherHandle(context, other);
                }
                // Success carries an empty Bundle; callers read the results from the static fields
                // set above.
                listener.onSuccess(new Bundle());
            } catch (JSONException e) {
                listener.onFail(IError.ERROR_GET_DATA_FAILD, "初始化数据解析失败！！");
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(context, "接口返回错误，请联系服务器人员！！");
            listener.onFail(IError.ERROR_GET_DATA_FAILD, repdata != null ? repdata.getMsg() : null);
        }
    }

    /**
     * Expects a non-null repData. A non-200 code fails with the server's message.
     */
    public static void handlePolicyRsp(Context context, ResponseData repData, SDKResultListener listener) {
        if (repData.getCode() == 200) {//服务器返回成功
            try {
                // Same decoding as the init response; undecodable or non-object text ends in
                // onFail.
                String data = new SDKUtils(context).decodeSpecial(repData.getData());
                LogUtil.w("handlePolicyRsp data == >" + data);
                JSONObject json_data = new JSONObject(data);
                // Once "notice" is present, its flag and all three text fields are required. A
                // missing one throws and fails the call, keeping any fields already assigned.
                if (!json_data.isNull("notice")) {
                    JSONObject sdk_notice = json_data.getJSONObject("notice");
                    //判断是否显示隐私政策
                    if (sdk_notice.getInt("flag") == 1) {
                        // This is only ever set to true here; a flag other than 1 leaves the
                        // previous value.
                        SDKConstant.isShowPolicy = true;
                    }
                    //隐私政策提示内容
                    SDKConstant.policyTips = sdk_notice.getString("notice");
                    //用户协议
                    SDKConstant.userUrl = sdk_notice.getString("user_agreement");
                    //隐私政策链接
                    SDKConstant.policyUrl = sdk_notice.getString("privacy_policy");
                }
                if (!json_data.isNull("flag")) {
                    //flag为0时申请权限
                    SDKConstant.applyPermission = json_data.getInt("flag") == 0;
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
     * Copies endpoint URLs from up to six groups of the "api" JSON into ApiUrl's static fields.
     * The loop is driven by the keys of ApiUrl.urls, so a server key is applied only if that map
     * contains it and the matching group checks for it below. A group that is absent or not a JSON
     * object comes back null from optJSONObject and is skipped.
     */
    private static void parseRequestUrl(String urls) {
        try {
            JSONObject json_urls = new JSONObject(urls);
            JSONObject logs = json_urls.optJSONObject("logs");
            JSONObject user = json_urls.optJSONObject("user");
            JSONObject pay = json_urls.optJSONObject("pay");
            JSONObject ball = json_urls.optJSONObject("ball");
            JSONObject other = json_urls.optJSONObject("other");
            JSONObject h5 = json_urls.optJSONObject("h5");
            Set<String> urls_keys = ApiUrl.urls.keySet();
            Iterator<String> it = urls_keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Each map key is looked up in every group, but only the group that checks for it
                // uses it. For example, "login" found in user sets FTSDK_LOGIN, while "login"
                // found in logs matches nothing there and is ignored.
                if (logs != null) {
                    if (!logs.isNull(key)) {
                        // getString is used after the isNull check, so a numeric or other non-null
                        // value arrives as its text.
                        String logsValue = logs.getString(key);
                        /*
                         * 日志文件
                         * */
                        if ("dev_init".equals(key)) {
                            ApiUrl.SDK_DEVICE_INIT = logsValue;
                            LogUtil.w("dev_init == >" + logsValue);
                        }
                        if ("role_info".equals(key)) {
                            ApiUrl.SDK_ROLE_INFO = logsValue;
                            LogUtil.w("role_info == >" + logsValue);
                        }
                        if ("sdk_runlog".equals(key)) {
                            ApiUrl.SDK_USERDATA_TRACK = logsValue;
                            LogUtil.w("sdk_runlog == >" + logsValue);
                        }
                        if ("sdk_errlog".equals(key)) {
                            ApiUrl.SDK_ERROR = logsValue;
                            LogUtil.w("sdk_errlog == >" + logsValue);
                        }
                        if ("sdk_log".equals(key)) {
                            ApiUrl.SDK_LOG = logsValue;
                            LogUtil.w("sdk_log == >" + logsValue);
                        }
                    }
                }
                if (user != null) {
                    if (!user.isNull(key)) {
                        String userValue = user.getString(key);
                        if ("login".equals(key)) {
                            ApiUrl.FTSDK_LOGIN = userValue;
                            LogUtil.w("login == >" + userValue);
                        }
                        if ("channel_login".equals(key)) {
                            ApiUrl.SDK_LOGIN_VERIFY_TOKEN = userValue;
                            LogUtil.w("third_login == >" + userValue);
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
                }
                if (pay != null) {
                    if (!pay.isNull(key)) {
                        String payValue = pay.getString(key);
                        if ("order_center".equals(key)) {
                            ApiUrl.SDK_PAY_ORDER = payValue;
                            LogUtil.w("order_center == >" + payValue);
                        }

                        if ("pay_center".equals(key)) {
                            ApiUrl.FTSDK_PAY = payValue;
                            LogUtil.w("pay_center == >" + payValue);
                        }
                        if ("pay_referer".equals(key)) {
                            ApiUrl.FTSDK_PAY_REFERER = payValue;
                            LogUtil.w("pay_referer == >" + payValue);
                        }
                    }
                }
                if (ball != null) {
                    if (!ball.isNull(key)) {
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
                }
                // The other group supplies only user_agreement, and h5 below only game_url.
                if (other != null) {
                    if (!other.isNull(key)) {
                        String otherValue = other.getString(key);
                        if ("user_agreement".equals(key)) {
                            ApiUrl.FTSDK_USER_AGREEMENT = otherValue;
                            LogUtil.w("user_agreement == >" + otherValue);
                        }
                    }
                }
                if(h5 != null){
                    if(!h5.isNull(key)){
                        String h5value = h5.getString(key);
                        if ("game_url".equals(key)) {
                            ApiUrl.H5_GAME_URL = h5value;
                            LogUtil.w("game_url == >" + h5value);
                        }

                    }

                }
            }

        } catch (JSONException e) {
            // If urls is not a JSON object, the exception lands here before any field changes.
            e.printStackTrace();
        }

    }

    /**
     * Applies the "info" section block by block. All blocks share one try, so a required field
     * missing in any block throws and skips every block after it. For example, an "update" block
     * without "tips" leaves exit, active and all later blocks unprocessed.
     */
    private static void infoHandle(Context context, JSONObject info) {
        try {
            /*
             * 更新信息
             * */
            if (!info.isNull("update")) {
                JSONObject update = info.getJSONObject("update");
                // Flags are read with getString, so a JSON number 2 becomes "2" and matches the
                // string checks below.
                String flag = update.getString("flag");
                String apk_url = update.getString("apk_url");
                String tips = update.getString("tips");
                String apk_ver = update.getString("apk_ver");
                String game_ver = AppUtils.getVersionName(context);
                LogUtil.w("当前游戏版本 = " + game_ver);
                LogUtil.w("update = " + flag);
                LogUtil.w("apk_ver = " + apk_ver);
                LogUtil.w("apk_url = " + apk_url);
                boolean isUpdate = false;
                // An update is offered only when VersionComparison(apk_ver, game_ver) returns 1.
                // Any other result shows no dialog, whatever the flag.
                int versionResult = SDKUtils.VersionComparison(apk_ver, game_ver);
                if (versionResult == 1) {
                    isUpdate = true;
                }
                // Flag "2" opens the update dialog with true and flag "1" with false. Any other
                // flag shows nothing.
                if ("2".equals(flag) && isUpdate) {//强更
                    MSDKManager.showUpdateDialog(context, true, tips, apk_url, apk_ver);
                } else if ("1".equals(flag) && isUpdate) {//提示更新
                    MSDKManager.showUpdateDialog(context, false, tips, apk_url, apk_ver);
                }
            }
            /*
             * 退出逻辑
             * */
            if (!info.isNull("exit")) {
                JSONObject exit = info.getJSONObject("exit");
                // Reading flag throws when it is missing or not an integer, which skips the exit
                // fields and every later block.
                exit.getInt("flag");
                FTGameSDKConstant.exitImgUrl = exit.getString("img");
                FTGameSDKConstant.exitToUrl = exit.getString("url");
            }
            //公告提示
            if (!info.isNull("active")) {
                JSONObject active = info.getJSONObject("active");
                // All four notice fields must be present even when no dialog will be shown.
                String noticeFlag1 = active.getString("flag1");
                String noticeFlag2 = active.getString("flag2");
                String noticeUrl1 = active.getString("url1");
                String noticeUrl2 = active.getString("url2");
                //flag1为1或2且有链接时显示公告弹窗
                if (noticeFlag1.equals("1") && !noticeUrl1.equals("")) {
                    MSDKManager.showNoticeDialog(context, noticeUrl1, false);
                } else if (noticeFlag1.equals("2") && !noticeUrl1.equals("")) {
                    MSDKManager.showNoticeDialog(context, noticeUrl1, true);
                }
                // flag2 and url2 are stored as received, with no check for emptiness.
                FTGameSDKConstant.loginNoticeFlag = noticeFlag2;
                FTGameSDKConstant.loginNoticeUrl = noticeUrl2;
            }
            //H5游戏中心
            if (!info.isNull("popup_game")) {
                JSONObject popupGame = info.getJSONObject("popup_game");
                FTGameSDKConstant.popup_game_flag = popupGame.getString("flag");
                FTGameSDKConstant.popup_game_url = popupGame.getString("url");
                // giftCode is optional and falls back to the fixed default; flag and url are
                // required.
                FTGameSDKConstant.popup_game_gift_code = popupGame.optString("giftCode","dalao666");
            }
            //绑定手机号
            if (!info.isNull("bind_mobile")) {
                JSONObject bind_mobile = info.getJSONObject("bind_mobile");
                String isShowBindPhoneView = bind_mobile.getString("flag");
                FTGameSDKConstant.isShowBindPhoneView = isShowBindPhoneView;
                LogUtil.w("isShowBindPhoneView = " + FTGameSDKConstant.isShowBindPhoneView);
            }
            //实名认证
            if (!info.isNull("certificate")) {
                JSONObject certificate = info.getJSONObject("certificate");
                String isShowcertificateView = certificate.getString("flag");
                FTGameSDKConstant.isShowCertView = isShowcertificateView;
                LogUtil.w("isShowcertificateView = " + FTGameSDKConstant.isShowCertView);
            }
            //浮窗
            if (!info.isNull("float_view")) {
                JSONObject float_view = info.getJSONObject("float_view");
                String isShowFloatView = float_view.getString("flag");
                FTGameSDKConstant.isShowFloatView = isShowFloatView;
                // logout_flag is optional. When it is absent or null, isShowFloatLogoutBt keeps
                // its previous value.
                if(!float_view.isNull("logout_flag")){
                    FTGameSDKConstant.isShowFloatLogoutBt = float_view.getString("logout_flag");
                }
                LogUtil.w("isShowFloatView = " + FTGameSDKConstant.isShowFloatView);
            }
            //自动登陆
            if (!info.isNull("auto_login")) {
                JSONObject auto_login = info.getJSONObject("auto_login");
                String isShowAutoLoginView = auto_login.getString("flag");
                FTGameSDKConstant.isShowAutoLoginView = isShowAutoLoginView;
                LogUtil.w("isShowAutoLoginView = " + FTGameSDKConstant.isShowAutoLoginView);
            }
            //客服
            if (!info.isNull("kf_info")) {
                JSONObject kf_info = info.getJSONObject("kf_info");
                // desc, qq and mobile are all required. A missing one throws after earlier fields
                // in this block have been set.
                FTGameSDKConstant.keFuMessage = kf_info.getString("desc");
                FTGameSDKConstant.keFuQQ = kf_info.getString("qq");
                FTGameSDKConstant.keFuPhone = kf_info.getString("mobile");
                LogUtil.w("keFuQQ = " + FTGameSDKConstant.keFuQQ);
            }
            //纯SDK样式
            if (!info.isNull("sdk_ui")) {
                JSONObject sdk_ui = info.getJSONObject("sdk_ui");
                FTGameSDKConstant.isShowPureUI = sdk_ui.getString("flag");
                LogUtil.w("isShowPureUI = " + FTGameSDKConstant.isShowPureUI);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the "toutiao" block is read. If app_id is not an int, nothing changes. If app_name is
     * missing, TT_APPID has already been changed when the exception is caught.
     */
    private static void otherHandle(Context context, JSONObject other) {
        try {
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
