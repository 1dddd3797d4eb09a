// Stand-in for the OAID device identifier service: ids derived from the device's ANDROID_ID.
package com.selvevel.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * oaid = MD5 hex of ANDROID_ID, vaid/aaid = MD5 hex of "vaid:"/"aaid:" + ANDROID_ID (a missing
 * ANDROID_ID counts as ""). The answer is posted to the main looper.
 */
public class OaidFactory {

    private static final OaidFactory DEFAULT = new OaidFactory();

    public static OaidFactory getDefault() {
        return DEFAULT;
    }

    public void initOaid(Context context, final OaidListener listener) {
        String androidId = null;
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        final String id = androidId == null ? "" : androidId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnIdsAvalid(md5(id), md5("vaid:" + id), md5("aaid:" + id));
            }
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
