/*
 * Serialises a string map to JSON object text with org.json, giving "{}" for a null map.
 */
package com.talroto.sdk.msdk.utils.app;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 游戏相关工具
 */
public class GameUtils {

    /**
     * HashMap -> JSON 对象文本，null 时为 "{}"
     */
    public static String mapToJson(HashMap<String, String> map) {
        if (map == null) {
            return "{}";
        }
        return new JSONObject(map).toString();
    }
}
