/*
 * Gathers helpers used across the SDK. They cover a Base64 codec for server traffic and a
 * Base64-plus-XOR codec for local files, logging and hashing helpers, lookups for the device id
 * and signing key, assets property files, version comparison, the download directory, apk naming
 * and install, and saving an image to the gallery. The codec methods and getDev are instance
 * methods, and only getDev uses the stored Context; everything else is static. Many helpers catch
 * their own exceptions and return an empty string or null, or show a toast, instead of throwing.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.msdk.model.download.ApkDownloadManager;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.utils.app.DeviceUtils;
import com.talroto.sdk.msdk.utils.app.GameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDK 通用工具：数据编解码、设备 id、签名密钥、assets 配置、下载路径、安装、屏幕方向、JSON、保存图片
 */
public class SDKUtils {

    /**
     * Set once in the constructor and read only by getDev.
     */
    private Context mContext;

    public SDKUtils(Context context) {
        this.mContext = context;
    }

    /*----------------- 编解码 ------------------*/

    /**
     * 与服务器交互的数据编码：UTF-8 文本 -> Base64(NO_WRAP)
     */
    public String encodeSpecial(String data) {
        if (data == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 服务器数据解码：Base64 -> UTF-8 文本，encodeSpecial 的逆过程
     * 容忍换行/空格、URL-safe 字符和缺少的补位；不是 Base64 的内容原样返回
     */
    public String decodeSpecial(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            // Any input that decodes without error is treated as Base64. Plain text made only of
            // Base64 characters with a fitting length is therefore still decoded, not passed
            // through.
            return new String(base64Decode(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.w("decodeSpecial: not base64, use as is");
            return data;
        }
    }

    /**
     * 本地文件数据编码：UTF-8 字节与 key 的字节循环异或后 Base64(NO_WRAP)
     */
    public String encodeCommon(String data, String key) {
        if (data == null) {
            return "";
        }
        // With a null or empty key the XOR step is skipped, so the result is plain Base64, the
        // same as encodeSpecial gives.
        byte[] bytes = xor(data.getBytes(StandardCharsets.UTF_8), key);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 本地文件数据解码，encodeCommon 的逆过程（同一个 key）；无法解码时返回 ""
     */
    public String decodeCommon(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            // Base64 is undone before the XOR, the reverse of the order in encodeCommon. A
            // different key does not fail; it yields garbled text instead of "".
            byte[] bytes = xor(base64Decode(data), key);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.w("decodeCommon failed: " + e);
            return "";
        }
    }

    // 与 key 的字节循环异或（异或两次即还原）
    private static byte[] xor(byte[] data, String key) {
        if (TextUtils.isEmpty(key)) {
            return data;
        }
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        // Key bytes repeat by index; for example, with a 2-byte key, data bytes 0 to 4 use key
        // bytes 0, 1, 0, 1, 0. The output has the same length as the data.
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return out;
    }

    // 宽松的 Base64 解码：去掉空白，URL-safe 字符转标准字符，补齐 '='
    private static byte[] base64Decode(String data) {
        // Removing whitespace and mapping '-' and '_' to '+' and '/' lets URL-safe input decode
        // with the standard alphabet.
        String s = data.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        int mod = s.length() % 4;
        // Padding is restored from the length mod 4; for example, "abc" (length 3) becomes "abc=".
        // A remainder of 1 can never be valid, so Base64.decode throws and each caller applies its
        // own fallback.
        if (mod == 2) {
            s = s + "==";
        } else if (mod == 3) {
            s = s + "=";
        }
        return Base64.decode(s, Base64.NO_WRAP);
    }

    /**
     * 把返回内容中的 \\uXXXX 转成文字，便于打日志
     */
    public static String encoding2Str(String str) {
        if (str == null) {
            return "";
        }
        // Only escapes with exactly four hex digits are replaced; for example, a backslash, u and
        // 0041 becomes A, and all other text is copied unchanged.
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char ch = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement stops a decoded '$' or backslash from being read as a group
            // reference or escape by appendReplacement.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 字符串 UTF-8 字节的 MD5，小写十六进制
     */
    public static String Md5(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // A null input is hashed as an empty string.
            byte[] bytes = md5.digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xFF turns the signed byte into 0 to 255, and a single digit gets a leading
                // zero, so 10 becomes "0a"; the result is always 32 characters.
                String x = Integer.toHexString(b & 0xFF);
                if (x.length() == 1) {
                    sb.append("0");
                }
                sb.append(x);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /*----------------- 设备 / 配置 ------------------*/

    /**
     * 设备 id（DeviceUtils 缓存的设备 id）
     */
    public String getDev() {
        return new DeviceUtils(mContext).getKeyId();
    }

    /**
     * 签名密钥：保存的 appkey（ZipString 存储形式）还原后的内容
     */
    public static String getSecretKey(Context context) {
        // The stored appkey is read through SDKDataConfig on each call and converted by
        // ZipString.zipString2Json.
        return ZipString.zipString2Json(SDKDataConfig.getAppKey(context));
    }

    /**
     * 读取 assets 下的配置文件（无扩展名），不存在时返回 null
     */
    public static Properties readProperties(Context context, String name) {
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
            Properties properties = new Properties();
            // Reading through a UTF-8 reader lets non-ASCII values load correctly; Properties.load
            // on a raw stream would read them as ISO-8859-1.
            properties.load(new InputStreamReader(is, StandardCharsets.UTF_8));
            return properties;
        } catch (Exception e) {
            LogUtil.w("readProperties: assets/" + name + " not found");
            // Any failure to open or parse the file returns null, so callers must check for it.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * HashMap -> JSON 对象文本（同 GameUtils.mapToJson）
     */
    public static String mapToJson(HashMap<String, String> map) {
        return GameUtils.mapToJson(map);
    }

    /**
     * 版本号比较，按 "." 分段比较数字
     *
     * @return 1: a 比 b 新；-1: a 比 b 旧；0: 相同
     */
    public static int VersionComparison(String a, String b) {
        String[] partsA = (a == null ? "" : a.trim()).split("\\.");
        String[] partsB = (b == null ? "" : b.trim()).split("\\.");
        // Missing segments count as 0, so "1.2" equals "1.2.0". Segments compare as numbers, so
        // "1.10" is newer than "1.9".
        int len = Math.max(partsA.length, partsB.length);
        for (int i = 0; i < len; i++) {
            long va = i < partsA.length ? parseVersionPart(partsA[i]) : 0;
            long vb = i < partsB.length ? parseVersionPart(partsB[i]) : 0;
            if (va > vb) {
                return 1;
            }
            if (va < vb) {
                return -1;
            }
        }
        return 0;
    }

    // 取分段开头的数字，如 "3-beta" -> 3，没有数字为 0
    private static long parseVersionPart(String part) {
        Matcher m = Pattern.compile("^\\s*(\\d+)").matcher(part);
        if (!m.find()) {
            return 0;
        }
        try {
            return Long.parseLong(m.group(1));
        } catch (NumberFormatException e) {
            // The pattern guarantees only digits here, so the only failure is overflow, and a
            // segment too long for a long is treated as the largest possible value.
            return Long.MAX_VALUE;
        }
    }

    /**
     * 当前是否竖屏
     */
    public static boolean isScreenOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /*----------------- 下载 / 安装 ------------------*/

    /**
     * 下载目录（以文件分隔符结尾）：外部存储根目录下的 simsdk/，外部存储不可用时用应用的外部文件目录；
     * 都不可用时返回 null
     */
    public static String getSDPath(Context context) {
        // The external storage root is tried first. If it is not mounted, or the cache directory
        // there is not writable, the app's own external files directory is used instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = makeDir(Environment.getExternalStorageDirectory());
            if (path != null) {
                return path;
            }
        }
        if (context != null) {
            try {
                File appDir = context.getExternalFilesDir(null);
                if (appDir != null) {
                    // getExternalFilesDir returns null when shared storage is unavailable; that
                    // case, and any exception, fall through to null.
                    return makeDir(appDir);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // root + APK_CACHE，目录可用时返回带结尾分隔符的路径
    private static String makeDir(File root) {
        if (root == null) {
            return null;
        }
        File dir = new File(root.getAbsolutePath() + FTGameSDKConstant.APK_CACHE);
        // The outcome of mkdirs is judged by the isDirectory and canWrite test below, not by its
        // return value.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.isDirectory() && dir.canWrite()) {
            return dir.getAbsolutePath() + File.separator;
        }
        return null;
    }

    /**
     * 下载地址 + 版本对应的本地 apk 文件名，如 game_1.2.0.apk
     * 地址里没有 .apk 时用包名
     */
    public static String getFileNameOfUrl(Context context, String url, String version) {
        String base;
        if (url != null && url.contains(".apk")) {
            base = ApkDownloadManager.getApkNameFromUrl(url);
            // Strips the four characters of ".apk" from the name returned by
            // ApkDownloadManager.getApkNameFromUrl, so the version can be inserted before the
            // extension.
            base = base.substring(0, base.length() - ".apk".length());
        } else {
            base = context.getPackageName();
        }
        // A non-empty version is appended after an underscore. Every character other than letters,
        // digits, '.', '_' and '-' then becomes '_'; for example, "my game" with version "1.2"
        // gives "my_game_1.2.apk".
        if (!TextUtils.isEmpty(version)) {
            base = base + "_" + version;
        }
        // 去掉文件名中不安全的字符
        return base.replaceAll("[^A-Za-z0-9._-]", "_") + ".apk";
    }

    /**
     * 检查下载的 apk 并调起安装（ApkDownloadManager.installApk）
     *
     * @param isForce 是否强制更新
     */
    public static void checkAndInstall(boolean isForce, Context context, File apk) {
        // A zero-length file is treated like a missing one, because an empty download cannot be
        // installed.
        if (apk == null || !apk.exists() || apk.length() == 0) {
            ToastUtils.showToast(context, "安装包不存在，请重新下载");
            return;
        }
        LogUtil.w("install apk: " + apk.getAbsolutePath() + ", force=" + isForce);
        try {
            ApkDownloadManager.installApk(context, apk);
        } catch (Exception e) {
            e.printStackTrace();
            // isForce changes only the failure message, which becomes a long toast asking the user
            // to install by hand from the printed path.
            if (isForce) {
                ToastUtils.showToastLongTime(context, "无法打开安装程序，请手动安装新版本：" + apk.getAbsolutePath());
            } else {
                ToastUtils.showToast(context, "无法打开安装程序：" + apk.getAbsolutePath());
            }
        }
    }

    /*----------------- 图片 ------------------*/

    /**
     * 保存图片到相册（账号密码图），成功后记录 LoginDataConfig save_img
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        if (context == null || bmp == null) {
            LogUtil.w("saveImageToGallery: no bitmap");
            return;
        }
        // The millisecond timestamp gives each save a distinct name, so earlier images are not
        // replaced.
        String fileName = "account_" + System.currentTimeMillis() + ".png";
        boolean saved = false;
        try {
            // insertImage returns null when the media store insert fails. That, or an exception,
            // falls back to writing a file into the public Pictures folder.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, fileName, "账号密码");
            saved = uri != null;
        } catch (Exception e) {
            LogUtil.w("insertImage failed: " + e);
        }
        if (!saved) {
            saved = saveToPictures(context, bmp, fileName);
        }
        if (saved) {
            // The saved flag in LoginDataConfig is set only when one of the two save paths
            // succeeded.
            LoginDataConfig.setIsImgSave(context, true);
            ToastUtils.showToast(context, "账号密码已保存到相册");
        } else {
            ToastUtils.showToast(context, "账号密码图片保存失败，请截图保存");
        }
    }

    // 保存到公共图片目录并通知媒体库
    private static boolean saveToPictures(Context context, Bitmap bmp, String fileName) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect. A false return means
            // nothing usable was written.
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                return false;
            }
            fos.flush();
            // Scanning the new file makes it show up in gallery apps without waiting for a media
            // rescan.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            return true;
        } catch (Exception e) {
            LogUtil.w("saveToPictures failed: " + e);
            return false;
        } finally {
            // The stream is closed on every path, including the early false return after a failed
            // compress.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
