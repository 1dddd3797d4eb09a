/*
 * Builds the form fields for each SDK server call (init, login and registration, verification
 * codes, phone binding, real-name check, payment orders, and device, role, error and event
 * reports) and sends them through one private request method. Most public methods fill a HashMap
 * with call-specific fields, pass it to addCommonParams to merge in shared fields from
 * FTHttpUtils, then call request with an ApiUrl endpoint and the caller's callback. request checks
 * the network, can show one lazily created ProgressDialog shared by all calls, posts through the
 * FTHttpClient singleton, and dismisses the dialog after relaying the result. requestPolicyConfig
 * and getProduct take their own paths: the first skips the common merge, and the second skips
 * request entirely.
 */
package com.talroto.sdk.http.api;

import android.content.Context;
import android.util.Log;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ProgressDialog;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求类
 *
 */
public class HttpManager {
    /**
     * Created on the first request and reused for the life of this manager. Every finished request
     * dismisses it, whichever call showed it.
     */
    private ProgressDialog dialog;
    /**
     * Used for config lookups, the dialog, toasts and the FTHttpClient singleton.
     */
    private Context mContext;
    /**
     * Used here only to run encodeSpecial on the JSON uinfo values.
     */
    private SDKUtils sdkUtils;

    public HttpManager(Context context) {
        this.mContext = context;
        sdkUtils = new SDKUtils(context);
    }

    /**
     * sdk初始化的请求
     */
    public void initRequest(FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> initParams = new HashMap<>();
        // Sends only the common fields. The map starts empty and showLoading is false, so no
        // dialog appears.
        request(ApiUrl.SDK_INIT, addCommonParams(mContext, initParams), callBack, false);
    }

    /**
     * SIM 的sdk初始化 接口
     */
    public void initSIMRequest(FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> initParams = new HashMap<>();
        // Same shape as initRequest, but posted to the SDK_ML_INIT endpoint.
        request(ApiUrl.SDK_ML_INIT, addCommonParams(mContext, initParams), callBack, false);
    }

    /**
     * 请求政策配置
     */
    public void requestPolicyConfig(FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        // Unix time in seconds; for example, 1,500,000 ms becomes "1500".
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("cchid", SDKDataConfig.getCCHID(mContext));
        params.put("appid", SDKDataConfig.getAppID(mContext));
        params.put("app_cch_id", SDKDataConfig.getAPPCCHID(mContext));
        // The signature is computed over the four fields already in the map, so sign has to be
        // added last. On IOException the request is still posted without a sign field.
        try {
            params.put("sign", FTHttpUtils.getSignature(params, mContext));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // These fields do not pass through addCommonParams, unlike the other calls.
        request(ApiUrl.SDK_POLICY_CONFIG, params, callBack, false);
    }

    //    登录的请求
    public void loginRequest(String uname, String pwd, FTHttpClient.OpenCallBack callBack, boolean showLoading) {
        HashMap<String, String> loginParams = new HashMap<>();
        //把输入的用户名和密码存进jsonobject
        JSONObject info = new JSONObject();
        // The credentials travel only inside uinfo: JSON text such as {"vname":"a","pwd":"b"}
        // passed through encodeSpecial. On JSONException the uinfo key is left out, but the
        // request is still sent.
        String uinfo = "";
        try {
            info.put("vname", uname);
            info.put("pwd", pwd);
            uinfo = sdkUtils.encodeSpecial(info.toString());
            loginParams.put("uinfo", uinfo);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // showLoading comes from the caller here, while registration, phone login, guest account
        // and password recovery always pass true.
        request(ApiUrl.FTSDK_LOGIN, addCommonParams(mContext, loginParams), callBack,showLoading );
    }
    /**
     * token登录
     * @param access_token
     * @param vname
     */
    public void loginByTokenRequest(String access_token,String vname,FTHttpClient.OpenCallBack callBack, boolean showLoading){
        HashMap<String,String> loginParams = new HashMap<>();
        // The token goes as a plain field; only vname is packed into the encoded uinfo.
        loginParams.put("access_token",access_token);
        String uinfo = "";
        try {
            JSONObject info = new JSONObject();
            info.put("vname", vname);
            uinfo = sdkUtils.encodeSpecial(info.toString());
            loginParams.put("uinfo", uinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(ApiUrl.FTSDK_TOKEN_LOGIN, addCommonParams(mContext, loginParams), callBack, showLoading);
    }


    /**
     * 账号注册的请求
     */
    public void regAccountRequest(String uname, String pwd, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> regParams = new HashMap<>();
        //把输入的用户名和密码存进jsonobject
        String uinfo = "";
        try {
            JSONObject info = new JSONObject();
            info.put("vname", uname);
            info.put("pwd", pwd);
            uinfo = sdkUtils.encodeSpecial(info.toString());
            regParams.put("uinfo", uinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always shows the dialog while registering.
        request(ApiUrl.FTSDK_ACCOUNT_REG, addCommonParams(mContext, regParams), callBack, true);
    }

    /**
     * 手机验证码的登录、
     */
    public void loginByPhoneRequest(String phone, String code, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> loginParams = new HashMap<>();
        loginParams.put("vcode", code);
        loginParams.put("vcode_id", "100");
        // Phone login sends LOGIN_BY_PHONE_VCODE. Registration, recovery and binding send their
        // own SDKConstant values with the same fixed vcode_id.
        loginParams.put("vcode_type", SDKConstant.LOGIN_BY_PHONE_VCODE);
        //把输入的手机号存进jsonobject
        String uinfo = "";
        try {
            JSONObject info = new JSONObject();
            info.put("vname", phone);
            uinfo = sdkUtils.encodeSpecial(info.toString());
            loginParams.put("uinfo", uinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(ApiUrl.FTSDK_LOGIN_PHONE, addCommonParams(mContext, loginParams), callBack, true);
    }

    // 获取游客账号 uid
    public void getAccount(FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        // Only common fields are sent, with the dialog shown.
        request(ApiUrl.FTSDK_CREATE_ACCOUNT_LOGIN, addCommonParams(mContext, params), callBack, true);
    }

    /**
     * 请求验证码的网络请求
     */
    //可以用于注册，绑定手机号的验证码
    public void getVCodeRequest(String phone, String vcode_type, FTHttpClient.OpenCallBack callBack) {
        // The caller chooses vcode_type here. The later phone-login, registration, recovery and
        // binding calls each send a fixed SDKConstant value instead.
        HashMap<String, String> vcodeParams = new HashMap<>();
        vcodeParams.put("mobile", phone);
        vcodeParams.put("vcode_type", vcode_type);
        vcodeParams.put("vcode_id", "100");
        // No dialog is shown while a code is requested.
        request(ApiUrl.FTSDK_GET_PHONE_VCODE, addCommonParams(mContext, vcodeParams), callBack, false);
    }

    /**
     * 注册的请求
     */
    public void phoneRegRequest(String phone, String vcode, String pwd, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> phoneRegParams = new HashMap<>();
        String uinfo = "";
        try {
            JSONObject info = new JSONObject();
            info.put("vname", phone);
            info.put("pwd", pwd);
            uinfo = sdkUtils.encodeSpecial(info.toString());
            phoneRegParams.put("uinfo", uinfo);
            phoneRegParams.put("vcode", vcode);
            phoneRegParams.put("vcode_id", "100");
            // vcode_type is REG_PHONE_VCODE for this flow.
            phoneRegParams.put("vcode_type", SDKConstant.REG_PHONE_VCODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(ApiUrl.FTSDK_PHONE_REG, addCommonParams(mContext, phoneRegParams), callBack, true);
    }

    /**
     * 找回密码的请求
     */
    public void findPasswordRequest(String phone, String vcode, String pwd, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> findPwdParams = new HashMap<>();
        String uinfo = "";
        try {
            JSONObject info = new JSONObject();
            info.put("vname", phone);
            info.put("pwd", pwd);
            uinfo = sdkUtils.encodeSpecial(info.toString());
            findPwdParams.put("uinfo", uinfo);
            // As in phoneRegRequest, a JSON failure here drops the code fields together with
            // "uinfo".
            findPwdParams.put("vcode", vcode);
            findPwdParams.put("vcode_id", "100");
            // Recovery sends FIND_PWD_VCODE, with the same fixed vcode_id as the other code flows.
            findPwdParams.put("vcode_type", SDKConstant.FIND_PWD_VCODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(ApiUrl.FTSDK_FIND_PASSWORD, addCommonParams(mContext, findPwdParams), callBack, true);
    }

    /**
     * 账号绑定手机号的请求
     */
    public void bindPhoneRequest(String phone, String vcode, FTHttpClient.OpenCallBack callBack, boolean showLoading) {
        HashMap<String, String> bindPhoneParams = new HashMap<>();
        // The phone number goes as a plain mobile field rather than inside an encoded uinfo, as it
        // does in registration.
        bindPhoneParams.put("mobile", phone);
        bindPhoneParams.put("vcode", vcode);
        bindPhoneParams.put("vcode_id", "100");
        bindPhoneParams.put("vcode_type", SDKConstant.BIND_PHONE_VCODE);
        // Uses the stored login token, so a user must already be logged in before binding. The
        // same applies to certificateRequest.
        bindPhoneParams.put("access_token", LoginDataConfig.getWkLoginToken(mContext));
        request(ApiUrl.FTSDK_BIND_PHONE, addCommonParams(mContext, bindPhoneParams), callBack, showLoading);
    }

    /**
     * 实名制（个人）认证
     */
    public void certificateRequest(String id, String name, FTHttpClient.OpenCallBack callBack, boolean showLoading) {
        HashMap<String, String> certParams = new HashMap<>();
        // The ID number and real name are sent as plain fields next to the stored token.
        certParams.put("id_num", id);
        certParams.put("rname", name);
        certParams.put("access_token", LoginDataConfig.getWkLoginToken(mContext));
        request(ApiUrl.FTSDK_PERSONAL_CERT, addCommonParams(mContext, certParams), callBack, showLoading);
    }

    /**
     * 支付订单请求的网络请求
     */
    public void payOrderRequest(MPayInfo payInfo, String ext, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> payParams = new HashMap<>();
        // Values from non-string getters become text by concatenation with "". String getters are
        // put in unchanged.
        payParams.put("order_amt", payInfo.getDmoney() + "");
        payParams.put("cp_order_no", payInfo.getDoid());
        payParams.put("role_id", payInfo.getDrid());
        payParams.put("role_name", payInfo.getDrname());
        payParams.put("role_level", payInfo.getDrlevel() + "");
        payParams.put("server_id", payInfo.getDsid() + "");
        payParams.put("server_name", payInfo.getDsname());
        payParams.put("product_name", payInfo.getProductName());
        payParams.put("cp_ext", payInfo.getDext());
        // ext is the caller's separate value, sent alongside the game's own cp_ext.
        payParams.put("ext", ext);
        payParams.put("role_type", payInfo.getRoleType());//角色类型
        payParams.put("role_gender", payInfo.getRoleGender());//角色性别
        payParams.put("sociaty_id", payInfo.getPartyId() + "");//军团id
        payParams.put("sociaty_name", payInfo.getPartyName());//军团名称
        payParams.put("sociaty_rank", payInfo.getPartyRank());//军团等级
        payParams.put("product_id", payInfo.getProductId()+"");//商品id
        payParams.put("product_amount", payInfo.getProductNum()+"");//商品数量
        payParams.put("product_desc", payInfo.getProductDesc());//商品描述
        // The token comes from payInfo, not from LoginDataConfig as in bind and cert.
        payParams.put("access_token", payInfo.getAccess_token());//token
        // No dialog is shown for order creation.
        request(ApiUrl.SDK_PAY_ORDER, addCommonParams(mContext, payParams), callBack, false);
    }

    /**
     * 设备信息的上报
     */
    public void deviceInitRequest(FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> devParams = new HashMap<>();
        // The device report carries the package name, SDK version, MAC, screen pixels, network
        // type and device details; os is always "android".
        devParams.put("pkg_name", mContext.getPackageName());
        devParams.put("sdk_ver", FTGameSDKConstant.sdkVersion);
        devParams.put("mac", SDKDataConfig.getDeviceMac(mContext));
        devParams.put("wpi", AppUtils.getWpixels(mContext) + "");
        devParams.put("hpi", AppUtils.getHpixels(mContext) + "");
        devParams.put("os", "android");
        devParams.put("net", AppUtils.getNetType(mContext));
        devParams.put("dev_brand", AppUtils.getBrand());
        devParams.put("dev_model", AppUtils.getModel());
        devParams.put("os_ver", AppUtils.getOSversion());
        devParams.put("app_dev", AppUtils.getAppDeviceId(mContext));
        request(ApiUrl.SDK_DEVICE_INIT, addCommonParams(mContext, devParams), callBack, false);
    }

    /**
     * 角色信息的上报
     */

    public void roleInfoPost(final String action,  final HashMap<String,String> infos) {
        // Fire-and-forget wrapper. onFail is ignored, and a report counts as successful only when
        // the response code is 200; either way, the action and map contents are written to the
        // log.
        roleDataRequest(action, infos, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onSuccess(ResponseData retMessage) {
                if (retMessage.getCode() == 200) {
                    LogUtil.w(action + "上报成功");
                    Log.w("roleInfo",action + "上报成功, info: "+infos.toString());
                } else {
                    Log.w("roleInfo",action + "上报失败, info: "+infos.toString());
                }
            }
        });
    }

    /**
     * The role map is sent as one JSON string in role_info, built by SDKUtils.mapToJson, together
     * with the stored login uinfo.
     */
    public void roleDataRequest(String action, HashMap<String,String> infos, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> roleParams = new HashMap<>();
        roleParams.put("action", action);
        roleParams.put("uinfo", LoginDataConfig.getLoginUinfo(mContext));
        roleParams.put("role_info",SDKUtils.mapToJson(infos));
        request(ApiUrl.SDK_ROLE_INFO, addCommonParams(mContext, roleParams), callBack, false);
    }
    public void mLogin(String data,FTHttpClient.OpenCallBack callBack){
        HashMap<String,String> mloginParams = new HashMap<>();
        try {
            // The data is URL-encoded as UTF-8 before being added. If encoding throws, the field
            // is omitted and the request is still posted.
            mloginParams.put("cch_login_data", URLEncoder.encode(data, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request(ApiUrl.SDK_LOGIN_VERIFY_TOKEN, addCommonParams(mContext, mloginParams), callBack, false);
    }

    public void sdkErrorLogPost(final String type, final String msg) {
        // Like roleInfoPost, failures pass silently, and only a 200 response is logged.
        sdkErrorLog(type, msg, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onSuccess(ResponseData retMessage) {
                if (retMessage.getCode() == 200) {
                    LogUtil.w(type + "错误日志上报成功");
                }
            }
        });
    }

    //访问接口--上传登陆注册问题等日志
    public void sdkErrorLog(String type, String msg, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> errorLog = new HashMap<>();
        // type becomes the action field. Each entry carries the SDK version, device and network
        // details alongside the message.
        errorLog.put("action", type);
        errorLog.put("err_msg", msg);
        errorLog.put("sdk_ver", FTGameSDKConstant.sdkVersion);
        errorLog.put("dev_brand", AppUtils.getBrand());
        errorLog.put("dev_model", AppUtils.getModel());
        errorLog.put("os_ver", AppUtils.getOSversion());
        errorLog.put("os", "android");
        errorLog.put("net", AppUtils.getNetType(mContext));
        request(ApiUrl.SDK_ERROR, addCommonParams(mContext, errorLog), callBack, false);
    }

    //收集启动时间
    public void sdkAction(final String action) {
        // Fire-and-forget wrapper that logs a 200 response together with the recorded init time.
        sdkActionRequest(action, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    LogUtil.eventLog("action：" + action + ",上报成功,initTime = " + FTGameSDKConstant.initSuccessTime);
                }
            }
        });
    }

    //收集启动时间
    public void sdkActionRequest(String action, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> actionParams = new HashMap<>();
        actionParams.put("event_id", action);
        // initSuccessTime is read when the request is built, so it reports whatever value was set
        // before this call.
        actionParams.put("init_time", FTGameSDKConstant.initSuccessTime);
        request(ApiUrl.SDK_USERDATA_TRACK, addCommonParams(mContext, actionParams), callBack, false);
    }

    //访问接口--上传用户事件数据
    public void sdkEventRequest(String actionType, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> eventLog = new HashMap<>();
        eventLog.put("event_tag", actionType);
        // Click time in Unix seconds, computed the same way as tm in requestPolicyConfig.
        eventLog.put("click_time", System.currentTimeMillis() / 1000 + "");
        // Uses getLoginToken, a different getter from the getWkLoginToken used by bind and cert.
        eventLog.put("access_token", LoginDataConfig.getLoginToken(mContext));
        request(ApiUrl.SDK_LOG, addCommonParams(mContext, eventLog), callBack, false);
    }

    public void getProduct(String cchid,FTHttpClient.OpenCallBack callBack) {
        // Bypasses request: cchid is appended to the endpoint path and a GET with an empty map is
        // sent. So there is no network check or dialog, and no common fields are merged here.
        FTHttpClient.getInstance(mContext).get(ApiUrl.SDK_PRODUCT+cchid, new HashMap<String, String>(), callBack, false);
    }

    //网络请求类
    private void request(String url, HashMap<String, String> params, final FTHttpClient.OpenCallBack callBack, boolean showLoading) {
        // The dialog is created before the network check, so it exists from the first call even if
        // that call is offline.
        if (dialog==null){
            dialog = new ProgressDialog(mContext);
        }
        // With no network the method shows a toast and answers onFail without sending anything.
        if (!AppUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, "请检查网络是否链接");
            callBack.onFail(IError.ERROR_GET_DATA_FAILD, "请检查网络是否链接");
            return;
        }
        // dialog is already set at this point, so the check mainly gates on showLoading.
        if (showLoading && dialog != null && mContext != null) {
            dialog.show();
        }
        // Each result is relayed to the caller first and the dialog dismissed afterwards, so the
        // caller's callback runs while the dialog is still visible.
        FTHttpClient.getInstance(mContext).post(url, params, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                callBack.onFail(code, msg);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseData retMessage) {
                callBack.onSuccess(retMessage);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Delegates to FTHttpUtils.addCommonParams and returns the map it builds, which request then
     * posts. On IOException the stack trace is printed and null is returned.
     */
    private HashMap<String, String> addCommonParams(Context context, HashMap<String, String> params) {
        HashMap<String, String> map = null;
        try {
            map = FTHttpUtils.addCommonParams(context, params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }
}
