/*
 * Forwards each WebView page-load progress value, 0 to 100, to the loading method of an
 * SdkWebCallback, after the default WebChromeClient handling has run.
 */
package com.talroto.sdk.gamesdk.module.common.web;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 与SdkWebViewClient配合使用，把网页加载进度回调给SdkWebCallback.loading
 */
public class SdkWebChromeClient extends WebChromeClient {

    private SdkWebCallback mCallback;
    private Context mContext;

    public SdkWebChromeClient(Context context, SdkWebCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The callback may be null; the progress then reaches only the superclass.
        if (mCallback != null) {
            mCallback.loading(newProgress);
        }
    }
}
