/*
 * Static wrappers over the SharePrefController helpers that save and read SDK-level strings and
 * booleans under fixed keys: app and channel IDs, device identifiers, user agent, policy and popup
 * flags, and per-permission timestamps. Every method uses the same preferences name,
 * "simgame_prefs", which LoginDataConfig also writes, so a new key must not reuse one from either
 * class. Getters fall back to "" or false when a key was never written, except getCdata and
 * getLastPermissionTimestamp, which return "0".
 */
package com.talroto.sdk.msdk.model.init;

import android.content.Context;

import com.talroto.sdk.msdk.utils.SharePrefController;

/**
 * @describe： 配置文件 数据 的控制类
 */
public class SDKDataConfig extends SharePrefController{

    /**
     * Each put/get pair must use the identical key string; a typo on one side makes the getter
     * quietly return its default.
     */
    public static void putAppKey(Context context, String value){
        putStringData("simgame_prefs", context, "appkey",value);
    }

    public  static String getAppKey(Context context){
        return getStringData("simgame_prefs", context, "appkey", "");
    }


    public static void putAppId(Context context, String id){
        putStringData("simgame_prefs", context, "appid",id);
    }

    public  static String getAppID(Context context){
        return getStringData("simgame_prefs", context, "appid", "");
    }


    public static void putCCHID(Context context, String id){
        putStringData("simgame_prefs", context, "cchid",id);
    }

    public  static String getCCHID(Context context){
        return getStringData("simgame_prefs", context, "cchid", "");
    }


    public static void putMDID(Context context, String id){
        putStringData("simgame_prefs", context, "mdid",id);
    }

    public  static String getMDID(Context context){
        return getStringData("simgame_prefs", context, "mdid", "");
    }

    public static void putAPPCCHID(Context context, String id){
        putStringData("simgame_prefs", context, "app_cch_id",id);
    }

    public  static String getAPPCCHID(Context context){
        return getStringData("simgame_prefs", context, "app_cch_id", "");
    }

    public static void putOAID(Context context, String id){
        putStringData("simgame_prefs", context, "oaid",id);
    }

    public  static String getOAID(Context context){
        return getStringData("simgame_prefs", context, "oaid", "");
    }

    /**
     * The parameter named mac is stored under "dev", a separate key from the "device_mac" used by
     * putDeviceMac, so the two values do not overwrite each other.
     */
    public static void putDeviceID(Context context,String mac){
        putStringData("simgame_prefs",context, "dev",mac);
    }

    /**
     * 获取保存的设备号
     */
    public static String getDeviceID(Context context){
        // Returns "" when putDeviceID was never called, so an empty result means no saved value.
        return getStringData("simgame_prefs",context, "dev","");
    }


    public static void putDeviceMac(Context context,String mac){
        putStringData("simgame_prefs",context, "device_mac",mac);
    }

    /**
     * 获取保存的设备MAC
     */
    public static String getDeviceMac(Context context){
        return getStringData("simgame_prefs",context, "device_mac","");
    }


    public static void putDeviceIMEI(Context context,String mac){
        putStringData("simgame_prefs",context, "device_imei",mac);
    }

    /**
     * 获取保存的设备IMEI
     */
    public static String getDeviceIMEI(Context context){
        return getStringData("simgame_prefs",context, "device_imei","");
    }

    public static void setCdata(Context context, String ts) {
        putStringData("simgame_prefs", context, "login_cdata", ts);
    }

    public static String getCdata(Context context) {
        // The default is "0" rather than "", so Long.parseLong or Integer.parseInt on an unset
        // value yields 0 instead of throwing.
        return getStringData("simgame_prefs", context, "login_cdata", "0"); //默认0
    }

    public static void setUA(Context context, String ts) {
        putStringData("simgame_prefs", context, "user_agent", ts);
    }

    public static String getUA(Context context) {
        return getStringData("simgame_prefs", context, "user_agent", "");
    }


    public static void setIsPolicy(Context context, boolean value){
        putBooleanData("simgame_prefs", context, "isPolicy", value);
    }

    public static boolean getIsPolicy(Context context){
        return getBooleanData("simgame_prefs",context, "isPolicy", false);
    }

    public static void setIsShowPopupGame(Context context, boolean isShow) {
        putBooleanData("simgame_prefs",context, "isShowPopupGame", isShow);
    }

    public static boolean getIsShowPopupGame(Context context) {
        return getBooleanData("simgame_prefs",context, "isShowPopupGame", false);
    }

    /**
     * The key is built per permission: for example "CAMERA" gives
     * "lastPermissionTimestamp_CAMERA". The value is the current epoch milliseconds as a string,
     * so each call replaces the stored time for that one permission only.
     */
    public static void setLastPermissionTimestamp(Context context, String permission) {
        putStringData("simgame_prefs", context, "lastPermissionTimestamp_" + permission,
                String.valueOf(System.currentTimeMillis()));
    }

    public static String getLastPermissionTimestamp(Context context, String permission) {
        // An unrecorded permission reads as "0", which is epoch zero, so now minus that value is
        // larger than any real interval. For example, a value saved at 1000 ms and read back at
        // 61000 ms gives 60000 ms elapsed.
        return getStringData("simgame_prefs", context, "lastPermissionTimestamp_" + permission, "0"); //默认0
    }
}
