/*
 * A launch screen that fills itself with a portrait or landscape splash drawable. It reads the
 * game activity's class name from its own manifest meta-data and an app key from the application
 * meta-data, then asks the SDK to show the privacy consent dialog. If the user agrees, a message
 * is scheduled one second later, and the handler then starts the named activity and finishes the
 * splash. If the user refuses, the splash simply finishes. mMainActivity carries the class name
 * from onCreate to the delayed launch.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;

public class SplashActivity extends Activity {
    private String mMainActivity;

    /**
     * Stays null if the application declares no WK_SDK_APPKEY meta-data, and is passed to
     * showPolicyView as is.
     */
    private String mAppKey;


    // Opens the game activity once the delayed message arrives
    Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onTimeoutToOpenGameActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        setContentView(layout);
        if(SDKUtils.isScreenOrientationPortrait(this)){
            layout.setBackgroundResource(LayoutUtil.getIdByName("sdk_splash_port", "drawable", getPackageName(),SplashActivity.this));
        } else {
            layout.setBackgroundResource(LayoutUtil.getIdByName("sdk_splash_land", "drawable", getPackageName(), SplashActivity.this));
        }

        try {
            // The class to launch is read from the meta-data on this activity's own manifest
            // entry, not from the application entry.
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(this.getComponentName(),
                    PackageManager.GET_META_DATA);
            if (activityInfo.metaData != null) {
                mMainActivity = activityInfo.metaData.getString("mainActivity");
            }
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(),                   PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                mAppKey = applicationInfo.metaData.getString("WK_SDK_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("splashdev","SplashScreenActivity Fail to get activity");
            e.printStackTrace();
        }
        // Missing meta-data, or a lookup failure caught above, ends in this exception, so the app
        // cannot start without the mainActivity entry.
        if (mMainActivity == null) {
            throw new RuntimeException("Fail to get the main activity meta data");
        }
        TalroToGameSDK.getInstance().showPolicyView(this, mAppKey,new SDKResultListener() {
            @Override
            public void onFail(int statusCode, String msg) {
                finish();
            }

            @Override
            public void onSuccess(Bundle bundle) {
                Log.i("splashdev","同意协议！！");
                // Sends message 0 with a 1000 ms delay; the handler ignores the message contents.
                splashHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }


    public void onTimeoutToOpenGameActivity() {
        Intent intent = new Intent();
        try {
            // Class.forName needs a fully qualified class name; if the class is not found, the
            // error is only logged and the splash stays open.
            intent.setClass(getApplicationContext(), Class.forName(mMainActivity));
            startActivity(intent);
            // Finishing removes the splash from the back stack, so pressing Back in the game does
            // not return to it.
            finish();
        } catch (ClassNotFoundException e) {
            Log.d("splashdev", e.toString());
        }
    }

}
