/*
 * Uses the SDK's base application class unchanged, adding only a log tag.
 */
package com.talroto.sdk;

import com.talroto.sdk.msdk.TalroToApplication;

public class H5GameApplication extends TalroToApplication {

    public static final String TAG = "H5GameApplication";


    @Override
    public void onCreate() {
        super.onCreate();

    }
}
