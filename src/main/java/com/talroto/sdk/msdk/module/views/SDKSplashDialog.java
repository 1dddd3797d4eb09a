/*
 * Shows a full-screen dialog whose background is a portrait or landscape splash drawable looked up
 * by name, and reports the end of the splash at most once through SplahListener.afterSplash. The
 * end comes either from a 2-second timer, posted on the main looper when the dialog starts, which
 * dismisses the dialog, or from onStop when the dialog closes some other way. The isSplashEnd flag
 * lets whichever comes first win.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;

/**
 * 闪屏弹窗：全屏显示闪屏图片，到时后关闭并回调afterSplash
 */
public class SDKSplashDialog extends Dialog {

    // 闪屏显示时间（毫秒）
    private static final long SPLASH_TIME = 2000;

    private Context mContext;
    private SplahListener splashListener;
    // afterSplash只回调一次
    private boolean isSplashEnd = false;

    /**
     * Bound to the main looper, so the timer runnable and its dismiss run on the UI thread
     * whatever thread created the dialog.
     */
    private final Handler splashHandler = new Handler(Looper.getMainLooper());
    private final Runnable splashRunnable = new Runnable() {
        @Override
        public void run() {
            // An exception from dismiss is only printed; afterSplash is still reported.
            try {
                //隐藏闪屏
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onSplashEnd();
        }
    };

    public SDKSplashDialog(Context context) {
        super(context, LayoutUtil.getIdByName("sim_Mdialog", "style", context));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // 按屏幕方向选择闪屏图片
        int splashId;
        if (SDKUtils.isScreenOrientationPortrait(mContext)) {
            splashId = LayoutUtil.getIdByName("sdk_splash_port", "drawable", mContext);
        } else {
            splashId = LayoutUtil.getIdByName("sdk_splash_land", "drawable", mContext);
        }
        // 0 means the drawable name was not found, so the background is left unset.
        if (splashId != 0) {
            layout.setBackgroundResource(splashId);
        }
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removing first keeps a single pending timer if onStart runs more than once, and each
        // start restarts the full 2 seconds.
        splashHandler.removeCallbacks(splashRunnable);
        splashHandler.postDelayed(splashRunnable, SPLASH_TIME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 其他方式关闭时也结束闪屏
        splashHandler.removeCallbacks(splashRunnable);
        // When the timer path already dismissed the dialog, this call returns early because
        // isSplashEnd is already set.
        onSplashEnd();
    }

    public void setSplashListener(SplahListener listener) {
        this.splashListener = listener;
    }

    private void onSplashEnd() {
        if (isSplashEnd) {
            return;
        }
        isSplashEnd = true;
        if (splashListener != null) {
            splashListener.afterSplash();
        }
    }

    public interface SplahListener {
        void afterSplash();
    }
}
