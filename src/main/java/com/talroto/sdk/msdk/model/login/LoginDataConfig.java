/*
 * Static getters and setters that persist the logged-in user's name, IDs, tokens, info, type,
 * account name and password, and login and image-save flags through the SharePrefController
 * helpers. All keys live in the "simgame_prefs" store shared with SDKDataConfig. String getters
 * return "" and boolean getters return false when nothing was saved.
 */
package com.talroto.sdk.msdk.model.login;

import android.content.Context;

import com.talroto.sdk.msdk.utils.SharePrefController;

public class LoginDataConfig extends SharePrefController{


   // 存储用户信息
   public static void setLoginUname(Context context, String uname) {
      // Every key in this class differs from those in SDKDataConfig; a clash would let one class
      // overwrite the other's value in the shared store.
      putStringData("simgame_prefs", context, "login_username", uname);
   }

   public static String getLoginUname(Context context) {
      return getStringData("simgame_prefs", context, "login_username", "");
   }

   public static void setLoginUid(Context context, String uid) {
      putStringData("simgame_prefs", context, "login_userid", uid);
   }

   public static String getLoginUid(Context context) {
      return getStringData("simgame_prefs", context, "login_userid", "");
   }

   public static void setLoginToken(Context context, String token) {
      putStringData("simgame_prefs", context, "login_token", token);
   }

   public static String getLoginToken(Context context) {
      return getStringData("simgame_prefs", context, "login_token", "");
   }

   /**
    * setWKLoginToken and getWkLoginToken differ in capitalisation but share the
    * "talroto_login_token" key. That key is separate from "login_token", so both tokens can be
    * held at once.
    */
   public static void setWKLoginToken(Context context, String token) {
      putStringData("simgame_prefs", context, "talroto_login_token", token);
   }

   public static String getWkLoginToken(Context context) {
      return getStringData("simgame_prefs", context, "talroto_login_token", "");
   }


   public static void setLoginUinfo(Context context, String uinfo) {
      putStringData("simgame_prefs", context, "login_uinfo", uinfo);
   }

   public static String getLoginUinfo(Context context) {
      return getStringData("simgame_prefs", context, "login_uinfo", "");
   }

   /**
    * The parameter named uinfo is saved under "login_utype", not "login_uinfo", so it does not
    * overwrite setLoginUinfo's value.
    */
   public static void setLoginUtype(Context context, String uinfo) {
      putStringData("simgame_prefs", context, "login_utype", uinfo);
   }

   public static String getLoginUtype(Context context) {
      return getStringData("simgame_prefs", context, "login_utype", "");
   }

   public static void setAccountUname(Context context, String uname) {
      putStringData("simgame_prefs", context, "user_accountname", uname);
   }

   public static String getAccountUname(Context context) {
      return getStringData("simgame_prefs", context, "user_accountname", "");
   }

   public static void setAccountPwd(Context context, String pwd) {
      putStringData("simgame_prefs", context, "user_accountpwd", pwd);
   }

   public static String getAccountPwd(Context context) {
      return getStringData("simgame_prefs", context, "user_accountpwd", "");
   }

   public static void setIsLogin(Context context, boolean isLogin) {
      putBooleanData("simgame_prefs", context, "user_islogin", isLogin);
   }

   /**
    * Reads false when never written, so before any setIsLogin call the state reads as not logged
    * in.
    */
   public static boolean getIsLogin(Context context) {
      return getBooleanData("simgame_prefs", context, "user_islogin", false);
   }

   /**
    * Takes a boxed Boolean while getIsImgSave returns a primitive boolean; an unset value reads as
    * false.
    */
   public static void setIsImgSave(Context context, Boolean isSave) {
      putBooleanData("simgame_prefs", context, "save_img", isSave);
   }

   public static boolean getIsImgSave(Context context) {
      return getBooleanData("simgame_prefs", context, "save_img", false);
   }
}
