// Small working replacement of the OkGo HTTP client calls this project makes, over OkHttp.
package com.ft.sdk.http.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ft.sdk.http.okgo.request.GetRequest;
import com.ft.sdk.http.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Process-wide entry point: keeps the OkHttpClient every request goes through, and builds
 * GET/POST requests.
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private volatile OkHttpClient okHttpClient;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing to record here; returns this instance so calls can be chained.
     */
    public OkGo init(Application app) {
        return this;
    }

    /**
     * The client used for every later request (a default client until one is set).
     */
    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        OkHttpClient client = okHttpClient;
        if (client == null) {
            synchronized (this) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient();
                }
                client = okHttpClient;
            }
        }
        return client;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(url);
    }

    /**
     * Runs the task on the main looper; every callback of this package is delivered this way.
     */
    public static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
