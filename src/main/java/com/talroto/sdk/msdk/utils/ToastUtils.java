/*
 * Shows short or long messages through one shared Toast, so a new message replaces the text of the
 * one on screen instead of waiting in a queue behind it.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Built on first use from the application context so that no activity is held, and kept for
     * the life of the process.
     */
    private static Toast mToast;

    public static void showToast(Context context, String words) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), words, Toast.LENGTH_SHORT);
        }
        // The duration is set again on each call because the shared toast may have been created
        // with the other length.
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setText(words);
        mToast.show();
    }

    public static void showToastLongTime(Context context, String words) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), words, Toast.LENGTH_LONG);
        }
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setText(words);
        mToast.show();
    }
}
