package com.talroto.sdk.msdk;

/**
 * 配置文件
 */

public class Config {

    /**
     * 渠道项目接口地址
     */
    public static String URL = "https://api-one.example";

    /**
     * 母包相关接口地址
     */
    public static String WK_URL = "https://api-two.example";
}
