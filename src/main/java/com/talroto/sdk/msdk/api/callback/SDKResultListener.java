/*
 * Callback pair reporting success with a Bundle, or failure with a code and message.
 */
package com.talroto.sdk.msdk.api.callback;

import android.os.Bundle;

public interface SDKResultListener {
    public void onSuccess(Bundle data);

    public void onFail(int code, String msg);
}
