/*
 * Holds the SDK's server addresses as mutable static strings, plus a map from short endpoint keys
 * to addresses. The two hosts start unset. setDomain and setTalroToServer fill them and rebuild
 * the init and notice URLs that depend on them, and setEnv points both at fixed test hosts. The
 * other endpoint fields start as empty strings, and nothing here assigns them.
 */
package com.talroto.sdk.http.api;

import java.util.HashMap;

public class ApiUrl {

  public static String SDK_HOST;
  public static String SDK_ML_HOST;
  public static HashMap<String, String> urls = new HashMap<>();
  /**
   * Computed once at class load from SDK_HOST's value at that moment. setDomain recomputes this
   * field and SDK_POLICY_CONFIG.
   */
  public static String SDK_INIT = SDK_HOST + "/v1/init";
  public static String SDK_POLICY_CONFIG = SDK_HOST + "/v1/notice";
  public static String SDK_DEVICE_INIT = "";
  public static String SDK_LOGIN_VERIFY_TOKEN = "";
  public static String SDK_PAY_ORDER = "";
  public static String SDK_USERDATA_TRACK = "";
  public static String SDK_ROLE_INFO = "";
  public static String SDK_ERROR = "";
  public static String SDK_LOG = "";
  public static String H5_GAME_URL = "";

  /**
   * Computed the same way from SDK_ML_HOST and recomputed by setTalroToServer.
   */
  public static String SDK_ML_INIT = SDK_ML_HOST + "/v1/init";
  public static String SDK_ML_POLICY_CONFIG = SDK_ML_HOST + "/v1/notice";

  public static String FTSDK_LOGIN = "";
  public static String FTSDK_LOGIN_PHONE = "";
  public static String FTSDK_TOKEN_LOGIN = "";
  public static String FTSDK_ACCOUNT_REG = "";
  public static String FTSDK_PHONE_REG = "";
  public static String FTSDK_GET_PHONE_VCODE = "";
  public static String FTSDK_CREATE_ACCOUNT_LOGIN = "";
  public static String FTSDK_PERSONAL_CERT = "";
  public static String FTSDK_BIND_PHONE = "";
  public static String FTSDK_FIND_PASSWORD = "";

  public static String FTSDK_PAY = "";
  public static String FTSDK_PAY_REFERER = "";


  public static String FTSDK_WINDOWS_USER = "";
  public static String FTSDK_WINDOWS_GIFT = "";
  public static String FTSDK_WINDOWS_GS = "";
  public static String FTSDK_WINDOWS_MORE = "";
  public static String FTSDK_USER_AGREEMENT = "";

  /**
   * Final and built once at class load, so later setDomain calls do not change it.
   */
  public static final String SDK_PRODUCT = "http://test.store." + SDK_HOST
      + "/mlTestGoods.php?cchid=";

  static {
    // The map stores the strings the fields hold at class load, all empty here. A later assignment
    // to a field does not reach its map entry.
    urls.put("dev_init", SDK_DEVICE_INIT);
    urls.put("role_info", SDK_ROLE_INFO);
    urls.put("sdk_runlog", SDK_USERDATA_TRACK);
    urls.put("sdk_errlog", SDK_ERROR);

    urls.put("channel_login", SDK_LOGIN_VERIFY_TOKEN);
    urls.put("order_center", SDK_PAY_ORDER);

    //登录
    urls.put("login", FTSDK_LOGIN);
    urls.put("acount_reg", FTSDK_ACCOUNT_REG);
    urls.put("mobile_reg", FTSDK_PHONE_REG);
    urls.put("mobile_vcode", FTSDK_GET_PHONE_VCODE);
    urls.put("create_account", FTSDK_CREATE_ACCOUNT_LOGIN);
    urls.put("certificate", FTSDK_PERSONAL_CERT);
    urls.put("bind_mobile", FTSDK_BIND_PHONE);
    urls.put("find_pwd", FTSDK_FIND_PASSWORD);
    urls.put("pay_center", FTSDK_PAY);
    urls.put("pay_referer", FTSDK_PAY_REFERER);

    urls.put("user_center", FTSDK_WINDOWS_USER);
    urls.put("gifts_center", FTSDK_WINDOWS_GIFT);
    urls.put("service_center", FTSDK_WINDOWS_GS);
    urls.put("more_info", FTSDK_WINDOWS_MORE);

    urls.put("user_agreement", FTSDK_USER_AGREEMENT);

    urls.put("sdk_log", SDK_LOG);
    //H5游戏
    urls.put("game_url", H5_GAME_URL);
    //验证码登录
    urls.put("mobile_verify_login", FTSDK_LOGIN_PHONE);
    //token登录
    urls.put("token_login", FTSDK_TOKEN_LOGIN);
  }

  /**
   * 测试环境
   */
  public static void setEnv(boolean isTest) {
    // False leaves both hosts as they are. True replaces both with the fixed test servers.
    if (!isTest) {
      return;
    }
    setDomain("http://channel.test-api.example");
    setTalroToServer("http://sdkapi.test-api.example");
  }

  public static void setDomain(String domain) {
    // An empty domain is ignored and the previous host and URLs stay. A null domain throws
    // NullPointerException from equals.
    if (domain.equals("")) {
      return;
    }
    SDK_HOST = domain;
    SDK_INIT = SDK_HOST + "/v1/init";
    SDK_POLICY_CONFIG = SDK_HOST + "/v1/notice";
  }

  /**
   * Same rule for the second host: empty is ignored; otherwise the host and its init and notice
   * URLs are replaced together.
   */
  public static void setTalroToServer(String host) {
    if (host.equals("")) {
      return;
    }
    SDK_ML_HOST = host;
    SDK_ML_INIT = SDK_ML_HOST + "/v1/init";
    SDK_ML_POLICY_CONFIG = SDK_ML_HOST + "/v1/notice";
  }

}
