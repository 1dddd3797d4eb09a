/*
 * Builds and signs request parameters and parses server replies. addCommonParams adds app,
 * channel, device and time fields to a map, signs the whole map with getSignature and stores the
 * result under sign. buildPayParams and buildUinfoUrl build on it and append the URL-encoded
 * result to a page address. responseData turns a JSON reply into a ResponseData holding code,
 * message and data.
 */
package com.talroto.sdk.http.api;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.ChannelUtils;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.NetworkUtils;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;
import com.talroto.sdk.msdk.utils.app.PhoneUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FTHttpUtils {

  public static HashMap<String, String> addCommonParams(Context context,
      HashMap<String, String> commonParams) throws IOException {
    // Time is in whole seconds, so two calls in the same second share the same tm.
    commonParams.put("tm", "" + System.currentTimeMillis() / 1000);
    commonParams.put("appid", SDKDataConfig.getAppID(context));
    commonParams.put("cchid", SDKDataConfig.getCCHID(context));
    commonParams.put("app_cch_id", SDKDataConfig.getAPPCCHID(context));
    commonParams.put("mdid", ChannelUtils.getChannelSdk(context));
    commonParams.put("dev_id", new SDKUtils(context).getDev());
    commonParams.put("sdk_ver", FTGameSDKConstant.sdkVersion);
    commonParams.put("app_ver", AppUtils.getVersionName(context));
    commonParams.put("app_verno", "" + AppUtils.getVersionCode(context));
    commonParams.put("pkg_name", context.getPackageName());
    commonParams.put("oaid", SDKDataConfig.getOAID(context));
    commonParams.put("app_dev", AppUtils.getAppDeviceId(context));
    commonParams.put("dev_brand", PhoneUtils.getDiviceBrand());
    commonParams.put("dev_model", PhoneUtils.getDeviceModel());
    commonParams.put("net", NetworkUtils.getCurrentNetworkType(context));
    commonParams.put("os", "android");
    commonParams.put("os_ver", "" + Build.VERSION.SDK_INT);
    // Display width and height are sent as wpi and hpi; getDisplay is called separately for each.
    commonParams.put("wpi", "" + PhoneUtils.getDisplay(context).x);
    commonParams.put("hpi", "" + PhoneUtils.getDisplay(context).y);

    commonParams.put("az_imei", SDKDataConfig.getDeviceIMEI(context));
    commonParams.put("mac", SDKDataConfig.getDeviceMac(context));
    // These keys are always sent empty. getSignature skips empty values, so they do not change the
    // sign.
    commonParams.put("az_advid", "");
    commonParams.put("az_id", "");
    commonParams.put("ios_idfa", "");
    commonParams.put("ios_idfv", "");
    commonParams.put("user_agent", SDKDataConfig.getUA(context));
    // Signing runs after every other put so all fields are covered. sign is added afterwards and
    // is not part of its own input.
    String sign = getSignature(commonParams, context);
    commonParams.put("sign", sign);
    return commonParams;
  }

  /**
   * 按键名排序拼接非空参数并加上密钥，返回其 MD5 签名
   */
  public static String getSignature(HashMap<String, String> params, Context context)
      throws IOException {

    // TreeMap orders keys by String comparison, so the signed text does not depend on HashMap
    // order.
    final Map<String, String> sortParams = new TreeMap<>(params);
    final StringBuilder basestring = new StringBuilder();

    for (final Map.Entry<String, String> param : sortParams.entrySet()) {
      // Null and empty values are left out of the signed text but are still sent with the request.
      if (TextUtils.isEmpty(param.getValue())) {
        continue;
      }
      String value;
      switch (param.getKey()) {
        case "cch_login_data":
        case "receipt_sign":
          // These two values are URL-decoded before signing, so the signed text uses their decoded
          // form while the sent value stays as given.
          value = URLDecoder.decode(param.getValue(), "utf-8");
          break;
        default:
          value = param.getValue();
          break;

      }
      basestring.append(param.getKey()).append("=").append(value).append("&");
    }
    LogUtil.w("basestring === " + basestring);
    // The secret key follows the last & with no separator. For {b=2, a=1, c=} the text is a=1&b=2&
    // followed by the key.
    basestring.append(SDKUtils.getSecretKey(context));
    byte[] bytes;
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      bytes = md5.digest(basestring.toString().getBytes("UTF-8"));
    } catch (GeneralSecurityException ex) {
      // A missing MD5 algorithm surfaces as IOException, the same type the decode and UTF-8 steps
      // can throw.
      throw new IOException(ex);
    }
    final StringBuilder sign = new StringBuilder();
    for (int i = 0; i < bytes.length; i++) {
      // Masking with 0xFF makes the byte unsigned. Byte 0x0A gives a and is padded to 0a, so the
      // result is always 32 lowercase hex characters.
      final String x = Integer.toHexString(bytes[i] & 0xFF);
      if (x.length() == 1) {
        sign.append("0");
      }
      sign.append(x);
    }
    return sign.toString();
  }

  public static ResponseData responseData(String responseBody) {
    int result = 0;
    String msg = "";
    String data = "";
    ResponseData responseData;
    try {
      JSONObject jsonObject = new JSONObject(responseBody);
      // Missing or null fields keep their defaults: code 0, empty msg and empty data.
      if (!jsonObject.isNull("code")) {
        result = jsonObject.getInt("code");
      }

      if (!jsonObject.isNull("msg")) {
        msg = jsonObject.getString("msg");
      }

      if (!jsonObject.isNull("data")) {
        // getString returns the string form of any value, so a nested object or array comes back
        // as JSON text.
        data = jsonObject.getString("data");
      }
      responseData = new ResponseData(result, msg, data);
    } catch (JSONException e) {
      // Invalid JSON or a non-numeric code gives code -10010 with a fixed message. data is still
      // empty here because it is read last.
      responseData = new ResponseData(-10010, "服务器出现了错误，请联系服务器开发人员！！", data);
      e.printStackTrace();
    }

    return responseData;
  }

  public static String getRequestParamsToString(Map<String, String> urlparam) {

    Set<Map.Entry<String, String>> entrys = urlparam.entrySet();
    final StringBuilder basestring = new StringBuilder();

    // Joins entries in the map's own iteration order without encoding. An empty map gives an empty
    // string.
    for (final Map.Entry<String, String> param : entrys) {
      basestring.append(param.getKey()).append("=").append(param.getValue()).append("&");
    }
    if (basestring.toString().endsWith("&")) {
      basestring.deleteCharAt(basestring.length() - 1);
    }
    return basestring.toString();
  }

  /**
   * 构建一个平台支付的url
   */
  public static String buildPayParams(Context context, String url, MPayInfo mPayInfo)
      throws IOException {

    HashMap<String, String> payParams = new HashMap<>();
    payParams.put("order_amt", "" + mPayInfo.getDmoney());
    payParams.put("m_order_no", mPayInfo.getMoid());
    payParams.put("product_name", mPayInfo.getProductName());
    payParams.put("ext", mPayInfo.getExt());

    payParams.put("product_id", "" + mPayInfo.getProductId());
    payParams.put("product_amount", "" + mPayInfo.getProductNum());
    payParams.put("product_desc", mPayInfo.getProductDesc());

    payParams.put("access_token", LoginDataConfig.getWkLoginToken(context));

    // The sign is computed over raw values; buildUrlParams then encodes every value, including
    // sign.
    String requestUrl = buildUrlParams(addCommonParams(context, payParams));
    // An address that already has a query, such as one ending in a=1, gets the parameters after &;
    // otherwise they follow ?.
    if (url.contains("?")) {
      requestUrl = url + "&" + requestUrl;
    } else {
      requestUrl = url + "?" + requestUrl;
    }
    LogUtil.w("支付页面请求参数----->" + requestUrl);
    return requestUrl;
  }

  /**
   * 构建一个用户信息页面的url
   */
  public static String buildUinfoUrl(Context context, String url) throws IOException {
    HashMap<String, String> params = new HashMap<>();
    params.put("access_token", LoginDataConfig.getWkLoginToken(context));

    // Same flow as buildPayParams, with only the access token added to the common fields.
    String requestUrl = buildUrlParams(addCommonParams(context, params));
    if (url.contains("?")) {
      requestUrl = url + "&" + requestUrl;
    } else {
      requestUrl = url + "?" + requestUrl;
    }
    LogUtil.w("用户信息页面请求参数----->" + requestUrl);
    return requestUrl;
  }

  /**
   * 构建url附带的参数
   */
  public static String buildUrlParams(HashMap<String, String> params) {
    String str = null;
    // A null map returns null.
    if (params != null) {
      StringBuilder sb = new StringBuilder();
      Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry<String, String> entry = iter.next();
        String key = entry.getKey();
        String val = entry.getValue();
        // Only values are encoded; keys are used as they are. Entries follow HashMap order.
        sb.append(key + "=" + Uri.encode(val) + "&");
      }
      str = sb.toString();
      // Cuts the trailing &. An empty map would make lastIndexOf return -1 and substring throw,
      // but the common parameters always fill the maps passed here.
      str = str.substring(0, str.lastIndexOf("&"));
    }
    return str;
  }
}
