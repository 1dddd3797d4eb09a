/*
 * Sends an SDK event report for an action type through HttpManager and only logs the outcome. The
 * shared instance comes from a holder class, so callers get no result back.
 */
package com.talroto.sdk.msdk.module.event;

import android.content.Context;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.utils.LogUtil;

public class EventManager {
    private      HttpManager httpManager;
    public static byte[]     lock = new byte[0];

    /**
     * The holder's static field is created when SingletonHolder is first used, so every call
     * returns that same instance.
     */
    public static EventManager getInstance() {
        return EventManager.SingletonHolder.instance;
    }

    public void eventReport(Context context, String actionType){
        // A new HttpManager is built from the given context on each report and replaces the one
        // held in the field.
        httpManager = new HttpManager(context);
        httpManager.sdkEventRequest(actionType, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("日志上报失败：code:"+code+";msg:"+msg);
            }
            @Override
            public void onSuccess(ResponseData responseData) {
                // A success callback with any code other than 200 is ignored without logging.
                if(responseData.getCode() == 200){
                    LogUtil.i("日志上报成功");
                }
            }
        });
    }

    public static class SingletonHolder {
        private static EventManager instance = new EventManager();
    }
}
