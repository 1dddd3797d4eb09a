/*
 * Sends signed POST requests outside the page flows. Each call adds the common app and device
 * parameters plus a signature, posts through the shared FTHttpClient, and relays the outcome to
 * the given ExtCallback.
 */
package com.talroto.sdk.http.api;

import android.content.Context;

import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.http.api.listener.ExtCallback;

import java.io.IOException;
import java.util.HashMap;

public class ExtHttpManager {

  private Context mContext;

  public ExtHttpManager(Context context) {
    this.mContext = context;
  }

  /**
   * 页面外重新请求
   *
   * @param url
   * @param params
   * @param callBack
   */
  public void extRequest(String url, HashMap<String, String> params, final ExtCallback callBack) {
    // The caller's map receives the common fields and sign in place, so it must be mutable and is
    // changed after the call.
    request(url, addCommonParams(mContext, params), callBack);
  }

  /**
   * sdk异常请求
   */
  public void sdkErrorLog(String type, String msg, final ExtCallback callBack) {
    // Reports an SDK error to ApiUrl.SDK_ERROR, sending the type as action and the message as
    // err_msg.
    HashMap<String, String> errorLog = new HashMap<>();
    errorLog.put("action", type);
    errorLog.put("err_msg", msg);
    request(ApiUrl.SDK_ERROR, addCommonParams(mContext, errorLog), callBack);
  }

  private void request(String url, HashMap<String, String> params, final ExtCallback callBack) {
    FTHttpClient.getInstance(mContext).post(url, params, new FTHttpClient.OpenCallBack() {

      @Override
      public void onFail(int code, String msg) {
        callBack.onFail(code, msg);
      }

      @Override
      public void onSuccess(ResponseData responseData) {
        callBack.onSuccess(responseData);
      }
    });
  }

  private HashMap<String, String> addCommonParams(Context context,
      HashMap<String, String> commonParams) {
    // Stays null when signing throws IOException, and request then posts that null map.
    HashMap<String, String> httpParams = null;
    try {
      httpParams = FTHttpUtils.addCommonParams(context, commonParams);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return httpParams;
  }
}
