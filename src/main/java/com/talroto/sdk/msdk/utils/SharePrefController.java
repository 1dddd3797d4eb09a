/*
 * Static get and put helpers for string, boolean, int and long values, each in a private
 * SharedPreferences file named on every call. Each put calls commit(), which writes to disk before
 * it returns, so it blocks the calling thread and the value can be read right after; the result of
 * commit is ignored. Each get returns the given default when the key is missing.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 *文件名称:            com.talroto.sdk.msdk.utils -> SharePrefController
 *描述:                缓存控制
 */

public class SharePrefController {

    public static void putStringData(String spfName, Context context,
                                     String key, String value) {

        SharedPreferences uiState = context.getSharedPreferences(spfName, Context.MODE_PRIVATE);
        Editor editor = uiState.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getStringData(String spfName, Context context,
                                       String key, String dValue) {

        SharedPreferences uiState = context.getSharedPreferences(spfName, Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException when the key holds a value of another type,
        // so each key must be read with the same type it was written with.
        return uiState.getString(key, dValue);
    }

    public static void putBooleanData(String spfName, Context context,
                                      String key, boolean value) {

        SharedPreferences uiState = context.getSharedPreferences(spfName, Context.MODE_PRIVATE);
        Editor editor = uiState.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBooleanData(String spfName, Context context,
                                         String key, boolean dValue) {

        SharedPreferences uiState = context.getSharedPreferences(spfName, Context.MODE_PRIVATE);
        return uiState.getBoolean(key, dValue);
    }

    public static void putIntData(String spfName, Context context, String key,
                                  int value) {

        SharedPreferences uiState = context.getSharedPreferences(spfName, Context.MODE_PRIVATE);
        Editor editor = uiState.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntData(String spfName, Context context, String key,
                                 int dValue) {

        SharedPreferences uiState = context.getSharedPreferences(spfName, Context.MODE_PRIVATE);
        return uiState.getInt(key, dValue);
    }

    public static long getLongData(String spfName, Context context, String key,
                                   long dValue) {

        SharedPreferences uiState = context.getSharedPreferences(spfName, Context.MODE_PRIVATE);
        // A value saved with putIntData cannot be read here; Android throws ClassCastException
        // rather than widening it to long.
        return uiState.getLong(key, dValue);
    }

    public static void putLongData(String spfName, Context context, String key,
                                   long value) {

        SharedPreferences uiState = context.getSharedPreferences(spfName, Context.MODE_PRIVATE);
        Editor editor = uiState.edit();
        editor.putLong(key, value);
        editor.commit();
    }

}
