/*
 * Lazily created singleton that shows the exit dialog. showExitDialog casts the context to
 * Activity and, on that Activity's UI thread, fills the static exitBean from the image and link
 * values in FTGameSDKConstant before building the dialog, because ExitDialog.onCreate reads that
 * bean. Choosing exit reports success to the listener with an empty Bundle; canceling reports
 * nothing.
 */
package com.talroto.sdk.gamesdk.module.exit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.model.exit.ExitBean;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.utils.LogUtil;

public class ExitManager {
    private static ExitManager sdkInstance = null;

    private static ExitManager create() {
        // The null check is repeated inside the lock so two threads racing on the first call still
        // end up with one instance.
        synchronized (ExitManager.class) {
            if (null == sdkInstance) {
                sdkInstance = new ExitManager();
            }
        }

        return sdkInstance;
    }

    public static ExitManager getInstance() {
        // The field is read without the lock; only a null value leads into create.
        return null == sdkInstance ? create() : sdkInstance;
    }

    public static ExitBean exitBean;


    public void showExitDialog(final Context context, final SDKResultListener exitListener) {
        // A null context returns without calling the listener; any other context must be an
        // Activity, or the cast below throws ClassCastException.
        if (context == null) {
            return;
        }
        LogUtil.w("S层开始退出游戏");
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A new bean is built on every call, so the dialog always shows the current image
                // and link values.
                exitBean = new ExitBean();

                exitBean.setImgPath(FTGameSDKConstant.exitImgUrl);
                exitBean.setImgUrl(FTGameSDKConstant.exitToUrl);

                ExitDialog exitDialog = new ExitDialog(context, new ExitDialog.ExitCallBack() {
                    @Override
                    public void exit() {
                        exitListener.onSuccess(new Bundle());
                        LogUtil.w("S层退出游戏成功");
                    }
                });
                // A touch outside or the back key closes the dialog without calling the exit
                // callback, so the listener gets no result in that case.
                exitDialog.setCanceledOnTouchOutside(true);
                exitDialog.setCancelable(true);
                exitDialog.show();
            }

        });

    }
}
