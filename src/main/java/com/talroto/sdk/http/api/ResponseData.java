package com.talroto.sdk.http.api;

/**
 * 服务器返回的统一数据结构 {code, msg, data}
 * data 保留服务器 "data" 字段的原始文本（由 FTHttpUtils.responseData 解析得到）
 */
public class ResponseData {

    /**
     * Fields are fixed at construction and kept exactly as passed, nulls included; there are no
     * setters.
     */
    private int code;
    private String msg;
    private String data;

    public ResponseData(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
