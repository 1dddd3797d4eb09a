// Small working replacement of the OkGo HTTP client calls this project makes, over OkHttp.
package com.ft.sdk.http.okgo.model;

/**
 * Outcome of one request: the body on success, the failure cause otherwise.
 */
public class Response<T> {

    private final int code;
    private final T body;
    private final Throwable exception;

    private Response(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(int code, T body) {
        return new Response<T>(code, body, null);
    }

    /**
     * code is the HTTP status, or -1 when no answer came.
     */
    public static <T> Response<T> error(int code, Throwable exception) {
        return new Response<T>(code, null, exception);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
