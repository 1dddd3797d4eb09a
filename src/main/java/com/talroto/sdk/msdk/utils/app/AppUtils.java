/*
 * Static helpers the SDK uses for app and device facts and for small UI actions. Version name and
 * code come from the app's own PackageInfo, and device fields are forwarded to PhoneUtils,
 * NetworkUtils and SDKUtils. Other helpers launch or install apps, copy to the clipboard, check
 * mobile numbers, and paint buttons and text in the SDK color. The only fields are two constants,
 * so no mutable state is shared. Most getters return "", 0 or true instead of throwing when the
 * system cannot answer.
 */
package com.talroto.sdk.msdk.utils.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.NetworkUtils;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 应用与设备相关工具：版本信息、请求参数中的设备信息、应用安装/启动、剪贴板、手机号校验、网络、SDK 按钮颜色
 */
public class AppUtils {

    // SDK 默认主题色（按钮背景、文字）
    private static final int SDK_COLOR = Color.parseColor("#2F8CF5");

    // 大陆手机号
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /*----------------- 版本信息 ------------------*/

    /**
     * 应用版本名，获取不到时为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName can be null even when the lookup succeeds, so a missing PackageInfo and a
        // missing name both map to "".
        if (info == null || info.versionName == null) {
            return "";
        }
        return info.versionName;
    }

    /**
     * 应用版本号，获取不到时为 0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28 the long code is read and cast to int. The cast keeps the low 32 bits, which
        // hold the plain versionCode, and drops any versionCodeMajor in the high bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return (int) info.getLongVersionCode();
        }
        return info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up this app's own package. Any failure, including a null context, yields null,
            // and both version getters turn that into their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*----------------- 设备信息 ------------------*/

    /**
     * 设备品牌（同 PhoneUtils.getDiviceBrand）
     */
    public static String getBrand() {
        return PhoneUtils.getDiviceBrand();
    }

    /**
     * 设备型号（同 PhoneUtils.getDeviceModel）
     */
    public static String getModel() {
        return PhoneUtils.getDeviceModel();
    }

    /**
     * 系统版本，如 "15"
     */
    public static String getOSversion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * 屏幕宽度像素（同 PhoneUtils.getDisplay(context).x）
     */
    public static int getWpixels(Context context) {
        return PhoneUtils.getDisplay(context).x;
    }

    /**
     * 屏幕高度像素（同 PhoneUtils.getDisplay(context).y）
     */
    public static int getHpixels(Context context) {
        return PhoneUtils.getDisplay(context).y;
    }

    /**
     * 网络类型（同 NetworkUtils.getCurrentNetworkType）
     */
    public static String getNetType(Context context) {
        return NetworkUtils.getCurrentNetworkType(context);
    }

    /**
     * 应用级设备 id：ANDROID_ID，取不到时用 SDK 的设备 id
     */
    public static String getAppDeviceId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ANDROID_ID can come back null or empty, or stay null after the exception above. In
        // either case the id comes from a new SDKUtils instance's getDev.
        if (TextUtils.isEmpty(androidId)) {
            return new SDKUtils(context).getDev();
        }
        return androidId;
    }

    /**
     * 网络是否可用（有已连接的网络）
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                // 无法判断时按可用处理，交给请求本身去失败
                return true;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which gives false.
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // 缺少 ACCESS_NETWORK_STATE 权限，无法判断
            return true;
        }
    }

    /*----------------- 应用控制 ------------------*/

    /**
     * 应用是否已安装
     */
    public static boolean isInstallApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动应用（根据包名）
     */
    public static void launchApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LogUtil.w("launchApp: no launch intent for " + packageName);
            ToastUtils.showToast(context, "未安装该应用");
            return;
        }
        // A non-Activity context has no task to start into, so NEW_TASK is required or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Failures such as ActivityNotFoundException are only printed, not reported to the
            // caller.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装本地 apk（同 SDKUtils.checkAndInstall）
     */
    public static void installApp(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        // apkPath is not checked for existence here; SDKUtils.checkAndInstall receives the File as
        // given.
        SDKUtils.checkAndInstall(false, context, new File(apkPath));
    }

    /**
     * 复制文字到剪贴板并提示
     */
    public static void copyString2System(Context context, String text, String toastTip) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        // The text is trimmed before copying and labelled "text". A string of only spaces passes
        // the isEmpty check above and copies an empty clip.
        cm.setPrimaryClip(ClipData.newPlainText("text", text.trim()));
        if (!TextUtils.isEmpty(toastTip)) {
            ToastUtils.showToast(context, toastTip);
        }
    }

    /*----------------- 其它 ------------------*/

    /**
     * 是否为大陆手机号
     */
    public static boolean isMobileNO(String mobile) {
        // A match needs exactly 11 digits, the first 1 and the second 3–9, with no spaces, "+" or
        // country code. A null input gives false rather than an exception.
        return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
    }

    /**
     * 按钮使用 SDK 默认颜色：圆角主题色背景、白色文字
     */
    public static void setButtonColor(Context context, Button button) {
        if (context == null || button == null) {
            return;
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(SDK_COLOR);
        // The corner radius is 5 dp converted to pixels; on a density of 3.0 this is 15 px.
        bg.setCornerRadius(5 * context.getResources().getDisplayMetrics().density);
        button.setBackground(bg);
        button.setTextColor(Color.WHITE);
    }

    /**
     * 文字使用 SDK 默认颜色
     */
    public static void setTextViewColor(Context context, TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(SDK_COLOR);
    }
}
