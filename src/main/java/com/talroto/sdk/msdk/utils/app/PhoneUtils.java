/*
 * Reads device facts straight from the platform. Build fields have null turned into "", and the
 * screen size is the real display size with a DisplayMetrics fallback. The IMEI is read behind a
 * permission check, and the MAC comes from the wlan0 interface with a WifiManager fallback. The
 * IMEI and MAC readers catch their exceptions and return "" when nothing could be read. No state
 * is shared beyond one constant.
 */
package com.talroto.sdk.msdk.utils.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 从手机读取设备信息（品牌、型号、屏幕、IMEI、MAC）
 */
public class PhoneUtils {

    // Android 6.0 以后系统接口返回的固定假 MAC
    private static final String FAKE_MAC = "02:00:00:00:00:00";

    /**
     * 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * 设备品牌
     */
    public static String getDiviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /**
     * 设备厂商，可能为空
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * 屏幕像素尺寸：x 为宽，y 为高
     */
    public static Point getDisplay(Context context) {
        Point point = new Point();
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                // getRealSize includes system bars such as the navigation bar, so it can exceed
                // the area the app can draw in.
                display.getRealSize(point);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the window service was missing or threw, point is still 0×0, so the DisplayMetrics
        // size is used instead; that size may leave out system decorations.
        if (point.x <= 0 || point.y <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            point.set(dm.widthPixels, dm.heightPixels);
        }
        return point;
    }

    /**
     * IMEI；没有 READ_PHONE_STATE 权限或系统不允许时返回 ""
     */
    public static String getIMEI(Context context) {
        try {
            // Checking the permission first avoids a SecurityException from getImei or
            // getDeviceId. The catch below still covers systems that refuse even when the
            // permission is granted.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String imei;
            // getImei exists from API 26. Older releases use getDeviceId, which returns the IMEI
            // on GSM phones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei();
            } else {
                imei = tm.getDeviceId();
            }
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Android 10 以后普通应用无法读取 IMEI
            return "";
        }
    }

    /**
     * WLAN 网卡的 MAC 地址，读取不到时返回 ""
     */
    public static String getMacAddress(Context context) {
        try {
            // getNetworkInterfaces can return null, which makes Collections.list throw; the catch
            // then moves on to the WifiManager path.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null || bytes.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(":");
                    }
                    // Each byte is masked to 0..255 and printed as two lower-case hex digits, so
                    // the bytes 0x0a and 0xff become "0a:ff".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null address, or the placeholder address from WifiManager, falls through to "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                String mac = info == null ? null : info.getMacAddress();
                if (mac != null && !FAKE_MAC.equals(mac)) {
                    return mac;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
