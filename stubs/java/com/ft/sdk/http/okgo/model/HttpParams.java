// Small working replacement of the OkGo HTTP client calls this project makes, over OkHttp.
package com.ft.sdk.http.okgo.model;

import java.util.LinkedHashMap;

/**
 * Request parameters in insertion order; a null value is sent as "".
 */
public class HttpParams {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }
}
