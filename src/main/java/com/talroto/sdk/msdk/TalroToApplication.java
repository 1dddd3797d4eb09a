/*
 * Initializes the Xiaomi game center SDK when the application process starts, using an app id and
 * key read from the SDKmulti_info properties.
 */
package com.talroto.sdk.msdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.talroto.sdk.msdk.utils.SDKUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;
import java.util.Properties;

public class TalroToApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();


        // A key missing from the properties yields null from getProperty, and that null is passed
        // to MiAppInfo as is.
        String appId = getChannelConfig(this, "XM_APP_ID");
        String appKey = getChannelConfig(this, "XM_APP_KEY");

        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> loginMethod, int gameConfig) {
                //小米SDK 初始化 成功
                Log.i("Demo", "Init success");

            }

            @Override
            public void onMiSplashEnd() {

            }
        });

    }

    /**
     * Static so other code can look up any channel key with just a Context; each call reads the
     * properties again.
     */
    public static String getChannelConfig(Context context, String cfkey) {
        Properties prop = SDKUtils.readProperties(context, "SDKmulti_info");
        return prop.getProperty(cfkey);
    }
}
