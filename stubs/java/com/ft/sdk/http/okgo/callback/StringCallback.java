// Small working replacement of the OkGo HTTP client calls this project makes, over OkHttp.
package com.ft.sdk.http.okgo.callback;

import com.ft.sdk.http.okgo.model.Response;

/**
 * Result of a request with the body as text; both methods are called on the main looper.
 */
public abstract class StringCallback {

    /**
     * A 2xx answer; body() is the response text.
     */
    public abstract void onSuccess(Response<String> response);

    /**
     * An IOException or a non-2xx answer; getException() tells which. Subclasses call this first.
     */
    public void onError(Response<String> response) {
        Throwable e = response == null ? null : response.getException();
        if (e != null) {
            System.out.println("OkGo--->request failed: " + e);
        }
    }
}
