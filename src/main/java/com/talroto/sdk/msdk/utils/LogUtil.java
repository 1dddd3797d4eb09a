/*
 * Sends messages to Android Log under one tag; e, i, d and w print only while the static isShowLog
 * is true, but noDebug and eventLog always print.
 */
package com.talroto.sdk.msdk.utils;

import android.util.Log;

/**
 *文件名称:            com.talroto.sdk.msdk.utils -> LogUtil
 *描述:                日志工具
 */

public class LogUtil {

    /**
     * Off by default and public, so any caller can switch logging on or off at runtime.
     */
    public static boolean isShowLog = false;

    private static String FT_TAG = "talroto_sdk";// 基础debug标记

    public static void e(String string) {
        if (isShowLog) {
            Log.e(FT_TAG, string);
        }
    }

    public static void i(String string) {
        if (isShowLog) {
            Log.i(FT_TAG, string);
        }
    }

    public static void d(String string) {
        if (isShowLog) {
            Log.d(FT_TAG, string);
        }
    }

    public static void w(String string) {
        if (isShowLog) {
            Log.w(FT_TAG, string);
        }
    }

    /**
     * 忽略开关
     *
     * @param string
     */
    public static void noDebug(String string) {

        Log.w(FT_TAG, string);

    }

    public static void eventLog(String value) {
        Log.w("eventLog", value);
    }
}
