/*
 * Callback receiving the final login data and user info strings.
 */
package com.talroto.sdk.msdk.api.callback;

public interface MLoginListener {
    //data是游戏需要回传给服务器验证的data
    public void data(String data, String uinfo);
}
