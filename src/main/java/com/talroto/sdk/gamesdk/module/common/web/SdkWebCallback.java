/*
 * Callback for page loading: start with its URL, progress, finish, or an error reason.
 */
package com.talroto.sdk.gamesdk.module.common.web;

public interface SdkWebCallback {

    void loading(int progress);

    void loadFinish();

    void loadError(String reason);

    void loadStart(String url);

}
