// Stand-in for the native emulator-detection library: checks the usual emulator build marks.
package com.snail.antifake.jni;

import android.os.Build;

/**
 * Robolectric reports "robolectric" for these fields, so it counts as a device.
 */
public class EmulatorDetectUtil {

    public static boolean isEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || product.equals("sdk")
                || product.equals("google_sdk")
                || product.startsWith("sdk_gphone")
                || String.valueOf(Build.HARDWARE).equals("goldfish")
                || String.valueOf(Build.HARDWARE).equals("ranchu");
    }
}
