/*
 * Maps the active connection from ConnectivityManager to a short label, and for cellular links
 * maps the TelephonyManager subtype to a generation label. Any exception, such as one caused by a
 * missing network-state permission, becomes "unknown" instead of propagating.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型工具
 */
public class NetworkUtils {

    /**
     * 当前网络类型
     *
     * @return "wifi"、"2g"、"3g"、"4g"、"5g"、"mobile"、"ethernet"，无网络为 "none"，其它或无法获取为 "unknown"
     */
    public static String getCurrentNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return "unknown";
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, and a network that exists but is not connected, both count as
            // "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Only Wi-Fi, Ethernet and mobile types are named; any other type, such as Bluetooth
            // or VPN, falls to "unknown".
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ethernet";
                case ConnectivityManager.TYPE_MOBILE:
                    return getMobileType(info.getSubtype());
                default:
                    return "unknown";
            }
        } catch (Exception e) {
            return "unknown";
        }
    }

    // 移动网络子类型 -> 2g/3g/4g/5g
    private static String getMobileType(int subType) {
        // Subtypes are grouped by generation; for example, NETWORK_TYPE_HSPAP gives "3g" and
        // NETWORK_TYPE_LTE gives "4g". An unlisted subtype, including NETWORK_TYPE_UNKNOWN, gives
        // the generic "mobile".
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, which carries cellular service over Wi-Fi, is grouped with LTE as "4g".
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }
}
