// Small working replacement of the OkGo HTTP client calls this project makes, over OkHttp.
package com.ft.sdk.http.okgo.request;

import java.util.Map;

import okhttp3.FormBody;

/**
 * POST request: the parameters go into a form body (application/x-www-form-urlencoded).
 */
public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request generateRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return new okhttp3.Request.Builder().url(url).post(form.build()).tag(tag).build();
    }
}
