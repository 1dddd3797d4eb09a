/*
 * Finds a channel ID by scanning the installed APK, read as a zip, for an entry whose name
 * contains a marker string, and takes the rest of that name as the value. The result is cached in
 * a static field, and SDKDataConfig.getMDID is used when no usable entry is found. resetChannel
 * clears the cache so the next call scans again. getChannelConfig instead reads a key from the
 * SDKmulti_info properties through SDKUtils.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.talroto.sdk.msdk.model.init.SDKDataConfig;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    /**
     * @Field @channel : 渠道号
     */
    public static String channel;
    /**
     * @Field @CHANNEL_START_FLAG : 渠道塞入的标志固定字符串
     */
    private static final String CHANNEL_START_FLAG = "META-INF/13K12L2GO6-";

    /**
     * @param context
     * @Title: getChannelSdk
     * @Description: 得到SDK的渠道号
     */
    public static String getChannelSdk(Context context) {
        return getChannel(context, CHANNEL_START_FLAG);
    }

    public static void resetChannel() {
        channel = null;
    }

    /**
     * @param context
     * @param channelFlag
     * @Title: getChannel
     * @Description: 根据标志位找到渠道号
     */
    public static String getChannel(Context context, String channelFlag) {
        if (channel != null) {
            return channel;
        }
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.contains(channelFlag)) {
                    // replace removes every occurrence of the flag; for an entry named the flag
                    // followed by abc, the channel becomes abc.
                    channel = entryName.replace(channelFlag, "");
                    break;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An entry equal to the flag itself or an IOException both lead to the getMDID value, and
        // that value is cached too.
        if (channel == null || channel.length() <= 0) {
            channel = SDKDataConfig.getMDID(context);
        }
        return channel;
    }

    public static String getChannelConfig(Context context,String cfkey) {
        // 通过代码获取渠道数据时候
        Properties prop = SDKUtils.readProperties(context, "SDKmulti_info");
        return prop.getProperty(cfkey);
    }
}
