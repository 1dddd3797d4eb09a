/*
 * Builds a small rounded dark panel holding a spinner and a text label, entirely in code. The
 * panel is shown in a dialog with no title and a transparent window, so only the panel is visible.
 * The label starts with a loading text and can be changed through setMessage, for example to show
 * a percentage.
 */
package com.talroto.sdk.msdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：小圆形进度 + 提示文字，布局用代码创建
 */
public class ProgressDialog extends Dialog {

    private TextView mMessageView;

    public ProgressDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView; the window rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside the panel do not close it, but the back key still cancels it because the
        // dialog stays cancelable.
        setCanceledOnTouchOutside(false);
        setContentView(createView(context));
    }

    private LinearLayout createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted with the display density; for example, 16 dp of
        // padding becomes 48 px at density 3.0.
        int pad = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Black with alpha 0xCC, about 80 percent opaque.
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setTextSize(14);
        mMessageView.setText("加载中...");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (10 * density);
        layout.addView(mMessageView, lp);
        return layout;
    }

    /**
     * 设置提示文字，如 " 37 %"
     */
    public void setMessage(String message) {
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }
}
