/*
 * Plays a raw video resource full screen. The constructor builds a RelativeLayout holding a black
 * or white backing view under a transparent SurfaceView and installs it as the activity's content.
 * play registers a surface callback: on each surfaceCreated the player is reset, pointed at the
 * resource and prepared asynchronously, then started once prepared. surfaceChanged resizes the
 * surface to a centred 16:9 or 9:16 box. Completion, a player error or a failure to open the
 * resource all call the caller's OnCompletionListener, so the constructor must run before play,
 * and the context must be an Activity.
 */
package com.talroto.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;

public class SplashVideoManager {

    /**
     * One player serves the manager's whole life. It is released on completion or error and cannot
     * be used after that.
     */
    private final SurfaceView mSurfaceView;
    private final MediaPlayer mMediaPlayer;

    private final Context mContext;
    private final int mVideoResId;

    /**
     * The cast to Activity means context must be an Activity. The content view is replaced here,
     * before play is called.
     */
    public SplashVideoManager(Context context, int videoResId,boolean isBackgroundBlack) {
        mMediaPlayer = new MediaPlayer();
        mContext = context;
        mVideoResId = videoResId;

//      设置video 控件
        mSurfaceView = new SurfaceView(context);
//      设置视频布局
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
//       控制视频背景
        View backgroundView = new View(context);
        backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (isBackgroundBlack) {
            backgroundView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        } else {
            backgroundView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }

        // The surface is drawn above the window with a transparent format, so areas outside the
        // video box show backgroundView.
        mSurfaceView.setZOrderOnTop(true);
        mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT); // 设置背景透明

        rl.addView(backgroundView);
        rl.addView(mSurfaceView);
        ((Activity)context).setContentView(rl);
    }


    private boolean isScreenOrientationLandscape() {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE; //获取屏幕方向
    }

    /**
     * Fits a 16:9 box (landscape) or 9:16 box (portrait) inside the screen. Portrait 1080x2340
     * gives 0.4615, below 0.5625, so width is 1080 and height is 1080 / 0.5625 = 1920. Landscape
     * 2340x1080 gives 2.1667, at least 1.7778, so height is 1080 and width is 1920.
     */
    public void changeVideoSize() {
        int deviceWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int deviceHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        float devicePercent;
        float videoPercent;
        if (isScreenOrientationLandscape()) {
            devicePercent = (float) deviceWidth / (float) deviceHeight;
            videoPercent = 16f / 9f;
        } else {
            devicePercent = (float) deviceWidth / (float) deviceHeight;
            videoPercent = 9f / 16f;
        }
        int videoWidth;
        int videoHeight;

        // A screen narrower than the video ratio keeps full width and shrinks height; otherwise
        // full height is kept and width shrinks.
        if (devicePercent < videoPercent) { // 固定宽度
            videoWidth = deviceWidth;
            videoHeight = (int) (videoWidth / videoPercent);

        } else {
            videoHeight = deviceHeight;
            videoWidth = (int) (videoHeight * videoPercent);
        }

        Log.d("wk_splash","deviceWidth is"+deviceWidth);
        Log.d("wk_splash","deviceHeight is "+deviceHeight);
        Log.d("wk_splash","devicePercent is "+devicePercent);
        Log.d("wk_splash","videoWidth is "+videoWidth);
        Log.d("wk_splash","videoHeight is "+videoHeight);
        Log.d("wk_splash","videoPercent is "+videoPercent);

        // The cast holds because the constructor added the surface to a RelativeLayout, which gave
        // it RelativeLayout params.
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        videoParams.width = videoWidth;
        videoParams.height = videoHeight;
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSurfaceView.setLayoutParams(videoParams);
    }

    /**
     * Only registers the callback; nothing plays until the surface exists.
     */
    public void play(final OnCompletionListener onCompletionListener) {
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                // A descriptor is opened for each surface creation and closed in finally;
                // setDataSource has already read it by then.
                AssetFileDescriptor afd = null;
                try {
                    afd = mContext.getResources().openRawResourceFd(mVideoResId);
                    // A surface created again (back from the background) finds the player already
                    // set up; reset() lets the video start over on the new surface.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(
                            afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
                    mMediaPlayer.setDisplay(holder);
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The player is released before notifying, so it is not held while the
                            // activity switches.
                            mMediaPlayer.release();
                            onCompletionListener.onCompletion();
                        }
                    });
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mMediaPlayer.start();
                        }
                    });
                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning true keeps MediaPlayer from also calling the completion
                            // listener, so the listener fires once; the player is released as there.
                            mMediaPlayer.release();
                            onCompletionListener.onCompletion();
                            return true;
                        }
                    });
                } catch (IOException | Resources.NotFoundException e) {
                    // A missing resource or I/O failure skips playback and ends the splash at
                    // once.
                    e.printStackTrace();
                    // 视频无法播放时直接结束闪屏
                    onCompletionListener.onCompletion();
                } finally {
                    try {
                        if(afd != null) {
                            afd.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Called once after creation with the first size, and again on each size change
                // such as rotation.
                changeVideoSize();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }


    /**
     * Package-private; SplashCompletionListener implements it for SplashActivity.
     */
    interface OnCompletionListener {
        void onCompletion();
    }
}
