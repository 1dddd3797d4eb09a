/*
 * Adds a thin horizontal progress bar as a child of the WebView and installs its own
 * WebChromeClient. That client drives the bar, hides it at 100 percent, and passes page titles and
 * window-close requests to an optional listener. The bar is positioned in absolute coordinates
 * inside the scrolled content, so onScrollChanged moves it to the current scroll offset to keep it
 * pinned to the visible top.
 */
package com.talroto.sdk.msdk.module.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.talroto.sdk.gamesdk.module.common.web.WebViewBase;

/**
 * 带加载进度条的WebView，网页标题和关闭窗口请求回调给OnReceivedTitleListener
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebViewBase {

    private ProgressBar progressbar;
    private OnReceivedTitleListener onReceivedTitleListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setMax(100);
        // 顶部3dp高的进度条
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // The height is 3 dp converted to pixels, for example 6 px at density 2.0, placed at x 0,
        // y 0.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressbar);
        // A WebView holds one chrome client, so a later setWebChromeClient call on this view would
        // replace this one and stop the progress and listener callbacks.
        setWebChromeClient(new ProgressWebChromeClient());
    }

    public void setOnReceivedTitleListener(OnReceivedTitleListener listener) {
        this.onReceivedTitleListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 页面滚动时进度条保持在可见区域顶部
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any later lower value, such as the start of a new page
            // load, shows it again.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The listener is optional; without it, titles and close requests are handled only by
            // the superclass.
            if (onReceivedTitleListener != null) {
                onReceivedTitleListener.onReceived(title);
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            if (onReceivedTitleListener != null) {
                onReceivedTitleListener.onClose();
            }
        }
    }

    public interface OnReceivedTitleListener {
        void onReceived(String title);

        void onClose();
    }
}
