/*
 * Receives either parsed response data or an error code and message.
 */
package com.talroto.sdk.http.api.listener;

import com.talroto.sdk.http.api.ResponseData;

public interface ExtCallback {

	void onSuccess(ResponseData data);

	void onFail(int errorCode, String msg);

}
