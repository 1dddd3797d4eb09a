/*
 * Base for a floating button attached to the host Activity's window through WindowManager. A
 * subclass sets mContext, then calls getScreenSize before initFloat, since initFloat uses
 * screenHeight for the default y, and initFloatView to create the button. The finger coordinate
 * fields are not written here; updateViewPosition and isTouchClick read whatever values were
 * stored in them last. The WindowManager is static and shared by every instance.
 */
package com.talroto.sdk.gamesdk.module.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.msdk.utils.LayoutUtil;

import java.lang.reflect.Field;

/**
 * 悬浮框父界面，用来显示悬浮按钮
 */
public class BaseFloatView {


    /** 窗口管理类 **/
    protected static WindowManager wManager;

    // 此wmParams变量为获取的全局变量，用以保存悬浮窗口的属性
    protected WindowManager.LayoutParams wmParams;

    /**
     * Zero until getScreenSize runs; isRightFloat and the default y position depend on them.
     */
    protected int screenWidth = 0;
    protected int screenHeight = 0;

    /** 状态栏高度（不含标题高度） **/
    protected int statusBarHeight;
    // 此变量为应用程序的上下文
    protected Context mContext;


    // 手指在屏幕中的x,y坐标
    protected float xInScreen;
    protected float yInScreen;
    // 手指在视图中的x,y坐标
    protected float xInView;
    protected float yInView;

    // 手指按下时x,y坐标
    protected float xDownInScreen;
    protected float yDownInScreen;

    protected SharedPreferences locationPreferences;

    /** 浮标按钮 **/
    protected ImageView floatButton;

    protected void initFloat() {
        // The TYPE_TOAST passed here is replaced on the next line. The flags let touches outside
        // the button reach the game and keep key focus with the game window.
        wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                , PixelFormat.RGBA_8888);
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        // An attached-dialog window needs its parent's token; View.getWindowToken is null until
        // the decor view is attached, so this must run after the Activity's window is up.
        wmParams.token = ((Activity) mContext).getWindow().getDecorView().getWindowToken();

        // 调整悬浮窗显示的停靠位置为左侧置顶
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Activity.getPreferences is private to this Activity class, so each Activity remembers
        // its own button position.
        locationPreferences = ((Activity) mContext).getPreferences(Context.MODE_PRIVATE);

        xInScreen = locationPreferences.getFloat("x", 0);
        // With no saved position the button starts at the left edge, half way down; on a
        // 1920-pixel-tall screen y is 960, and 0 if getScreenSize has not run yet.
        yInScreen = locationPreferences.getFloat("y", screenHeight / 2);

        wmParams.x = (int) xInScreen;
        wmParams.y = (int) yInScreen;
    }

    protected void initFloatView() {
        // 浮标按钮设置图标
        floatButton = new ImageView(mContext);
        if ("1".equals(FTGameSDKConstant.isShowPureUI)) {
            floatButton.setImageResource(LayoutUtil.getIdByName("sim_float_button_icon", "drawable", mContext));
        } else {
            floatButton.setImageResource(LayoutUtil.getIdByName("sim_float_button_icon", "drawable", mContext));
        }
    }

    protected void updateViewPosition() {
        // Does nothing until the window manager, button and params have all been set up.
        if (wManager == null || floatButton == null || wmParams == null) {
            return;
        }
        // 更新浮动窗口位置参数
        wmParams.x = (int) (xInScreen - xInView);
        wmParams.y = (int) (yInScreen - yInView);
        // 手指移动的时候更新小悬浮窗的位置
        wManager.updateViewLayout(floatButton, wmParams);

        SharedPreferences.Editor editor = locationPreferences.edit();
        // The saved x is the finger's screen x on the right half and 0 on the left; on a 1080-wide
        // screen a finger at 800 saves 800 and one at 300 saves 0. initFloat later uses this value
        // directly as the window x.
        if (isRightFloat()) {
            editor.putFloat("x", (int) xInScreen);
        } else {
            editor.putFloat("x", 0);
        }
        editor.putFloat("y", (int) yInScreen);
        // commit writes synchronously on the calling thread, and this runs on every position
        // update.
        editor.commit();
    }

    /** 悬浮按钮是否在右边侧 */
    protected boolean isRightFloat() {
        // Half the width uses integer division, and a finger exactly at the midpoint counts as
        // left.
        return xInScreen > screenWidth / 2 ? true : false;
    }

    protected void getScreenSize() {
        screenWidth = getWindowManager(mContext).getDefaultDisplay().getWidth();
        screenHeight = getWindowManager(mContext).getDefaultDisplay().getHeight();
    }

    protected static WindowManager getWindowManager(Context context) {
        // The first context's WindowManager is cached and reused for all later calls, whatever
        // context they pass.
        if (wManager == null) {
            wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return wManager;
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    protected int getStatusBarHeight() {
        // Zero means not looked up yet; if the lookup fails the value stays 0 and the lookup is
        // tried again on the next call.
        if (statusBarHeight == 0) {
            try {
                // The internal dimen resource id for status_bar_height is read by reflection, then
                // turned into pixels through the app's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = field.getInt(o);
                statusBarHeight = mContext.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /** 判断按下和起来是不是点击事件 **/
    protected boolean isTouchClick(View v) {

        // A tap is a move of under 12 pixels on both axes between the down point and the latest
        // position; down at (100,200) and now at (108,195) is a tap, while (115,200) is a drag.
        if (Math.abs(Math.abs(xDownInScreen) - Math.abs(xInScreen)) < 12.0F
                && Math.abs(Math.abs(yDownInScreen) - Math.abs(yInScreen)) < 12.0F) {
            return true;
        } else {
            return false;
        }
    }


}
