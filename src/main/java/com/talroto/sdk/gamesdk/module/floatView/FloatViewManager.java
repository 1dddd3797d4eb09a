/*
 * Holds the single floating ball and the FloatDialog panel it opens. show() and dismiss() flip
 * isShowFloatButton and add or remove floatButton through wManager with wmParams; both of those
 * come from BaseFloatView, along with the screen size and position fields. popupHandler runs the
 * ball's states: message 0 snaps it to the nearer edge and, after 3 s, slides it two thirds out of
 * sight; message 1 slides it fully back; message 2 opens the panel. A tap opens the panel and
 * removes the ball, and closing the panel calls show() again.
 */
package com.talroto.sdk.gamesdk.module.floatView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;

public class FloatViewManager extends BaseFloatView {
	public static FloatViewManager instance = null;
	public static byte[] lock = new byte[0];
	private AnimatorSet animatorSet;
	private AnimatorSet animatorSetShow;
	/**
	 * Tracks whether the ball is meant to be on screen. show() and dismiss() check it so the view
	 * is never added twice or removed when absent.
	 */
	public Boolean isShowFloatButton = false;// 是否显示悬浮球
	private FloatDialog floatDialog;
	private ObjectAnimator translateAnimation = null;
	private ObjectAnimator translateAnimationShow = null;

	/**
	 * 获取单例对象
	 */
	public static FloatViewManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new FloatViewManager();
				}
			}
		}
		return instance;
	}


	/**
	 * The panel dialog is built with the context show() is given, and built again when a later
	 * call gives another one. The ball is not shown while the panel is open or when
	 * isShowFloatView is "0".
	 */
	public void show(Context context) {
		if (floatDialog == null || mContext != context) {
			floatDialog = new FloatDialog(context);
		}
		mContext = context;
		if (FTGameSDKConstant.isShowFloatView.equals("0") || floatDialog.isShowing()) {
			return;
		}
		// showFloat may clear this flag again if the user is not logged in.
		if (!isShowFloatButton) {
			isShowFloatButton = true;
			showFloat(context);
		}
	}

	public void dismiss() {
		// With isShowFloatView "0", show() never adds the ball, so there is nothing to remove.
		if (FTGameSDKConstant.isShowFloatView.equals("0")) {
			return;
		}
		if (isShowFloatButton) {
			isShowFloatButton = false;
			dismissFloat();
		}
	}


	/**
	 * 创建浮动按钮
	 */
	private void showFloat(Context context) {
		if (mContext == null) {
			return;
		}

		// The ball is never shown before login; isShowFloatButton is cleared so that a show()
		// after login adds it.
		if (!FTGameSDKConstant.isLoginYQSDK) {
			isShowFloatButton = false;
			return;
		}

		// Setup runs in this order before the view is added. Message 0 follows 100 ms after
		// addView, so the first edge snap runs once the ball is attached.
		getScreenSize();
		initFloat();
		initFloatView();
		floatButton.setOnTouchListener(new TouchListener());
		floatButton.setOnClickListener(floatviewListener);
		wManager.addView(floatButton, wmParams);
		popupHandler.sendEmptyMessageDelayed(0, 100);
	}


	/**
	 * 删除悬浮球
	 */
	public void dismissFloat() {
		try {
			// Exceptions are caught so that removing an unattached view does not crash the caller.
			if (mContext == null || wManager == null || floatButton == null) {
				return;
			}
			if (animatorSet != null) {
				animatorSet.cancel();
			}

			if (animatorSet != null) {
				animatorSet.cancel();
			}
			wManager.removeView(floatButton);// 删除悬浮窗口
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拉出浮动窗口
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
	protected void pullWindow() {
		if (mContext == null) {
			return;
		}
		floatDialog.show();
		// The panel is opened before dismiss() clears isShowFloatButton; that cleared flag lets
		// the panel's later show() call add the ball back.
		dismiss();
	}


	View.OnClickListener floatviewListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == floatButton) {
				// Message 0 arrives at 100 ms and schedules a delayed slide, then message 2 at 200
				// ms opens the panel. dismissFloat then cancels the slide before its 3 s delay
				// ends.
				popupHandler.sendEmptyMessageDelayed(0, 100);
				popupHandler.sendEmptyMessageDelayed(2, 200);
			}
		}
	};

	private Handler popupHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					if (mContext == null || floatButton == null || wManager == null
							|| wmParams == null) {
						return;
					}
					// The hidden distance is two thirds of the measured width. For a 90 px ball
					// that is +60 px on the right edge or -60 px on the left, while wmParams.x
					// pins it to screenWidth or 0.
					if (isRightFloat()) {
						translateAnimation = ObjectAnimator.ofFloat(floatButton,
								"translationX", 0,
								2 * (floatButton.getMeasuredWidth()) / 3);// 向左照出1/3
						wmParams.x = screenWidth;
					} else {
						translateAnimation = ObjectAnimator.ofFloat(floatButton,
								"translationX", 0,
								0 - 2 * (floatButton.getMeasuredWidth()) / 3);// 向自己这边拉出1/3
						wmParams.x = 0;
					}

					// The layout update runs only while the ball is flagged as shown, because
					// updateViewLayout needs a view that is attached.
					if (isShowFloatButton) {
						wManager.updateViewLayout(floatButton, wmParams); // 刷新显示
					}

					if (animatorSet != null && animatorSet.isStarted()) {
						animatorSet.cancel();
					}

					animatorSet = new AnimatorSet();
					animatorSet.setTarget(floatButton);
					animatorSet.playTogether(translateAnimation);
					animatorSet.setDuration(200);
					// The ball stays fully visible for 3 s before it slides away; a touch in that
					// time cancels the slide.
					animatorSet.setStartDelay(3000);
					animatorSet.start();
					break;
				case 1:
					if (mContext == null || floatButton == null || wManager == null
							|| wmParams == null) {
						return;
					}

					// The ball slides back from wherever the last slide left it to 0 in 10 ms.
					translateAnimationShow = ObjectAnimator.ofFloat(floatButton,
							"translationX", floatButton.getTranslationX(), 0);// 显示出来
					// 执行动画
					animatorSetShow = new AnimatorSet();
					animatorSetShow.setTarget(floatButton);
					animatorSetShow.playTogether(translateAnimationShow);
					animatorSetShow.setDuration(10);
					animatorSetShow.setStartDelay(1);
					animatorSetShow.start();
					break;
				case 2:
					pullWindow();
					break;
				default:
					break;
			}
		};
	};



	class FloatButtonTimeCount extends CountDownTimer {

		public FloatButtonTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			popupHandler.sendEmptyMessageDelayed(0, 100);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
		}
	}

	// 滑动事件处理
	class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 手势按下时取消正在执行的动画
					if (animatorSet != null) {
						animatorSet.cancel();
					}
					if (animatorSet != null) {
						animatorSet.cancel();
					}
					xInView = event.getX();
					yInView = event.getY();
					xDownInScreen = event.getRawX();
					// Both y values have the status bar height subtracted, so they are measured
					// from below the status bar.
					yDownInScreen = event.getRawY() - getStatusBarHeight();
					xInScreen = event.getRawX();
					yInScreen = event.getRawY() - getStatusBarHeight();
					popupHandler.sendEmptyMessageDelayed(1, 100);
					break;
				case MotionEvent.ACTION_MOVE:
					// Each move event queues another slide-back, keeping the ball fully visible
					// while it is dragged.
					popupHandler.sendEmptyMessageDelayed(1, 100);
					xInScreen = event.getRawX();
					yInScreen = event.getRawY() - getStatusBarHeight();
					updateViewPosition();
					break;
				case MotionEvent.ACTION_UP:
					getScreenSize();
					// A touch judged a tap is routed through performClick to floatviewListener. A
					// drag is released toward one side: xInScreen goes past the right edge or to 0
					// before updateViewPosition, and message 0 then tucks the ball away.
					if (isTouchClick(v)) {
						floatButton.performClick();
					} else {
						popupHandler.sendEmptyMessageDelayed(0, 100);
						if (isRightFloat()) {
							xInScreen = screenWidth + floatButton.getWidth();
						} else {
							xInScreen = 0;
						}
						updateViewPosition();
					}
					break;
				default:
					break;
			}
			// Every event is consumed, so a click reaches the listener only through the
			// performClick above.
			return true;
		}
	}

}
