/*
 * Launch screen that reads WK_SPLASH_TYPE from the application meta-data and the target activity's
 * class name from its own "mainActivity" meta-data. It then opens the target at once ("NONE"),
 * plays the assets in splash/ as a one-shot frame animation ("IMAGE"), or takes the video branch,
 * which currently opens the target straight away. onCreate sets fullscreen and cutout flags first,
 * finishes a duplicate launcher instance, and throws when the class name is missing. Every path
 * ends in onTimeoutToOpenGameActivity, which starts the target and finishes this activity.
 */
package com.talroto.sdk.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends Activity {


    /**
     * These are matched against WK_SPLASH_TYPE. Any value other than "NONE" or IMAGE, including
     * unknown text, takes the playVideo branch.
     */
    private static final String WHITE_VIDEO = "WHITE_VIDEO";
    private static final String BLACK_VIDEO = "BLACK_VIDEO";
    private static final String CUSTOMIZE_VIDEO = "CUSTOMIZE_VIDEO";
    private static final String IMAGE = "IMAGE";

    /**
     * Default until onCreate replaces it with getSplashType's result.
     */
    private String splashType = "NONE";
    private String[] mImages;
    /**
     * Index in mImages of the next asset to open; only getImageDrawableList advances it.
     */
    private int mImageIndex = 0;

    /**
     * Fully qualified class name loaded with Class.forName when the splash ends.
     */
    private String mMainActivity;


    //获取splash页面的图片数组
    private Drawable[] getImageDrawableList() {
        // Each asset is opened in listing order through mImageIndex. On any IOException the whole
        // array becomes null and no frame is shown.
        Drawable[] draws = new Drawable[mImages.length];
        for (int i = 0; i < mImages.length; i++) {
            InputStream inputStream = null;
            try {
                inputStream = getAssets().open("splash/" + mImages[mImageIndex++]);
                draws[i] = Drawable.createFromStream(inputStream, null);
                inputStream.close();
            } catch (IOException e) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                draws = null;
                break;
            }
        }
        return draws;
    }

    /**
     * The new flags are ORed onto the current ones so the fullscreen flags onCreate set just
     * before are kept.
     */
    private void hideVirtualButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(decorView.getSystemUiVisibility() | uiFlag);
        }
    }



    /*
    以帧动画方式播放splash目录下的图片
     */
    private void playImage() {
        // Each frame shows for 1000 ms. The target activity opens 3000 ms after the animation
        // starts, whatever the frame count.
        try {
            mImages = this.getAssets().list("splash/");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("wk_splash","image数量："+mImages.length);
        if (mImages != null && mImages.length > 0) {
            Drawable[] draws = getImageDrawableList();
            // A load failure becomes an empty array, so no ImageView is installed, but the 3000 ms
            // wait still runs.
            if (draws == null) {
                draws = new Drawable[0];
            }
            Log.d("wk_splash","image数量："+draws.length);
            AnimationDrawable aniDraw = new AnimationDrawable();
            aniDraw.setOneShot(true);
            for (Drawable draw : draws) {
                Log.d("wk_splash","image数量-----");
                aniDraw.addFrame(draw, 1000);
            }
            // The content view is replaced only when there is at least one frame to show, on a
            // white root background.
            if (aniDraw.getNumberOfFrames() > 0) {
                ImageView imageview = new ImageView(this);
                this.setContentView(imageview);
                imageview.setImageDrawable(aniDraw);
                imageview.getRootView().setBackgroundColor(getResources().getColor(android.R.color.white));
            }
            aniDraw.start();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTimeoutToOpenGameActivity();
                }
            }, 3000);
        }else{
            // A zero delay still posts the switch, so it runs after onCreate returns rather than
            // inside it.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTimeoutToOpenGameActivity();
                }
            }, 0);
        }
    }




    /*
     * 视频类型的启动方式，目前直接进入游戏
     */
    private void playVideo() {
        // Every case is empty, so each video type falls through to opening the target at once.
        switch (splashType) {
            case BLACK_VIDEO:
                break;
            case CUSTOMIZE_VIDEO:
                break;
            case WHITE_VIDEO:
                break;
        }
        onTimeoutToOpenGameActivity();
    }


    /*
    获取启动显示方式
     */
    public String getSplashType() {
        // A missing key gives the text "null" through String.valueOf, which takes the video
        // branch. A null metaData throws inside the try and yields "NONE".
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return String.valueOf(appInfo.metaData.get("WK_SPLASH_TYPE"));
        } catch (Exception e) {
            return "NONE";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Android P and later, content is laid out into the display cutout with fullscreen
        // flags, before hideVirtualButton adds its own flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);

            View decorView = this.getWindow().getDecorView();
            int uiFlags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiFlags);
        }

        hideVirtualButton();

        // A launcher MAIN intent arriving when this activity is not the task root is finished, so
        // the existing task is shown instead of a second splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        try {
            //获取activity的meta-data
            ActivityInfo info = getPackageManager().getActivityInfo(this.getComponentName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                mMainActivity = info.metaData.getString("mainActivity");
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("wk_splash","SplashScreenActivity Fail to get activity");
            e.printStackTrace();
        }
        // A lookup failure or missing "mainActivity" key ends launch with a RuntimeException.
        if (mMainActivity == null) {
            throw new RuntimeException("Fail to get the main activity meta data");
        }

        splashType = getSplashType();

        if ("NONE".equals(splashType)) {
            onTimeoutToOpenGameActivity();
        }else if (splashType.equals(IMAGE)){
            playImage();
        }else{
            playVideo();
        }
    }

    //进入其他的game的activity
    public void onTimeoutToOpenGameActivity() {
        // Also reached from SplashCompletionListener. If the class cannot be found, the activity
        // still finishes without starting anything.
        Intent intent = new Intent();
        try {
            intent.setClass(getApplicationContext(), Class.forName(mMainActivity));
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            //加载MainActivity名称失败
            Log.d("wk_splash",e.toString());
            finish();
        }
    }

}
