/*
 * Encodes a string as gzip-compressed UTF-8 bytes wrapped in single-line Base64, and reverses it.
 * The output of json2ZipString is the input zipString2Json expects. Both methods return their
 * input when a step fails, so a plain stored value passes through decoding unchanged.
 */
package com.talroto.sdk.msdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 本地保存字符串的编码（appkey、保存的密码）：gzip 压缩后 Base64，及其逆过程
 * 两个方法都不返回 null、不抛异常；无法处理的内容原样返回
 */
public class ZipString {

    /**
     * 文本 -> gzip -> Base64(NO_WRAP)
     *
     * @param json 原文
     * @return 编码后的文本；null 或 "" 返回 ""，压缩失败时原样返回
     */
    public static String json2ZipString(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
            // close() must run before toByteArray. It finishes the deflate stream and writes the
            // gzip trailer; without it bos would hold a truncated archive.
            gzip.close();
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return json;
        }
    }

    /**
     * Base64 -> gunzip -> 文本，json2ZipString 的逆过程
     *
     * @param zip 编码后的文本
     * @return 原文；null 或 "" 返回 ""，不是本格式的内容原样返回
     */
    public static String zipString2Json(String zip) {
        if (TextUtils.isEmpty(zip)) {
            return "";
        }
        try {
            // Invalid Base64 makes decode throw IllegalArgumentException, and the catch below
            // turns that into returning zip unchanged.
            byte[] data = Base64.decode(zip, Base64.NO_WRAP);
            // 不是 gzip 数据（魔数 1f 8b）则原样返回
            if (data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
                return zip;
            }
            GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            try {
                while ((len = gis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
            } finally {
                gis.close();
            }
            // The bytes are read back as UTF-8, the same charset used when encoding.
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return zip;
        }
    }
}
