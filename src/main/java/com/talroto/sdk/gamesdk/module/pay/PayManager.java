/*
 * Opens the platform payment page. A lazily created shared instance builds a signed pay URL from
 * the order data and shows it in a web dialog, which reports the result to the caller's listener.
 * If the URL cannot be built, the listener is told directly.
 */
package com.talroto.sdk.gamesdk.module.pay;

import android.content.Context;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.pay.MPayInfo;

import java.io.IOException;

public class PayManager {

    private static PayManager sdkInstance;

    /**
     * Locks on the class so that threads which all see null in getInstance's unlocked check still
     * end up sharing one instance.
     */
    private static PayManager create() {
        synchronized (PayManager.class) {
            if (sdkInstance == null) {
                sdkInstance = new PayManager();
            }
        }
        return sdkInstance;
    }

    public static PayManager getInstance() {
        return sdkInstance == null ? create() : sdkInstance;
    }

    public void showPayDialog(Context context, MPayInfo payinfo, SDKResultListener paycallback) {
        // A null context returns at once without calling the listener. On the error path
        // paycallback is called without a null check, so callers pass a listener.
        if (context == null) {
            return;
        }
        try {
            String url = FTHttpUtils.buildPayParams(context, ApiUrl.FTSDK_PAY, payinfo);
            PayWebDialog payView = new PayWebDialog(context, url, paycallback);
            payView.show();
        } catch (IOException e) {
            e.printStackTrace();
            paycallback.onFail(IError.PAY_FAILD, "支付异常");
        }

    }
}
