// Small working replacement of the OkGo HTTP client calls this project makes, over OkHttp.
package com.ft.sdk.http.okgo.request;

import com.ft.sdk.http.okgo.OkGo;
import com.ft.sdk.http.okgo.callback.StringCallback;
import com.ft.sdk.http.okgo.model.HttpParams;
import com.ft.sdk.http.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ResponseBody;

/**
 * Common part of GET and POST: url, tag, parameters and the asynchronous string call.
 *
 * @param <T> result type the caller names (String for calls, File for downloads)
 * @param <R> the concrete request type, returned by the chained setters
 */
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * Adds the given parameters to the ones already set.
     */
    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        if (httpParams != null) {
            for (Map.Entry<String, String> e : httpParams.getParams().entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
        }
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The OkHttp request for this url and these parameters; throws IllegalArgumentException for a
     * malformed url.
     */
    public abstract okhttp3.Request generateRequest();

    /**
     * Sends the request off the main thread; onSuccess gets the body of a 2xx answer, onError an
     * IOException or a non-2xx answer. Both run on the main looper.
     */
    public void execute(final StringCallback callback) {
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(callback, Response.<String>error(e));
            return;
        }
        // Unlike OkGo, no onStart or onFinish reaches the callback; only onSuccess or onError
        // runs.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, Response.<String>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        deliverError(callback, Response.<String>error(new IOException(
                                "HTTP " + response.code() + " " + response.message() + " for " + url)));
                        return;
                    }
                    final Response<String> result = Response.success(text);
                    OkGo.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (IOException e) {
                    deliverError(callback, Response.<String>error(e));
                }
            }
        });
    }

    private static void deliverError(final StringCallback callback, final Response<String> result) {
        OkGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(result);
            }
        });
    }
}
