/*
 * A lazily created singleton game API whose platform is always the Xiaomi channel implementation.
 */
package com.talroto.sdk.msdk;

import android.content.Context;

import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.api.GameSDKInterface;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.api.gamesdk.XmChannelSDK;
import com.talroto.sdk.msdk.model.init.InitParams;

public class TalroToGameSDK extends BaseGameApi {

    public static TalroToGameSDK instance;
    public static byte[] lock=new byte[0];//互斥锁

    private TalroToGameSDK(){}

    public static TalroToGameSDK getInstance(){
        // Checked again inside the lock so two threads racing past the first check create only one
        // instance.
        if(instance==null){
            synchronized (lock){
                if(instance==null)
                instance=new TalroToGameSDK();
            }
        }
        return instance;
    }

    @Override
    public GameSDKInterface getPlatform(Context context, InitParams initParams, SDKResultListener initListener) {
        // Each call builds a new XmChannelSDK from the given context, params and listener.
        return new XmChannelSDK(context,initParams,initListener);
    }
}
