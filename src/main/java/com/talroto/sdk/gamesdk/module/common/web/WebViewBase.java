/*
 * Configures a WebView subclass. Every constructor runs init, which sets focus and scrollbars,
 * turns on JavaScript, file access and DOM storage, and points database and app-cache storage at
 * app-private directories. Several settings are applied by method name through ReflectionUtil. A
 * focus listener resets the default scale, and onDraw switches to a software layer after
 * setEnableHardwareAccelerated(false). The static clearWebviewCache empties the app cache
 * directory and deletes two WebView databases.
 */
package com.talroto.sdk.gamesdk.module.common.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talroto.sdk.msdk.utils.ReflectionUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

public class WebViewBase extends WebView {
    public WebViewBase(Context context) {
        super(context);
        // Only the single-argument constructor tags the view with WebView.class; views inflated
        // from XML get no tag.
        this.setTag(WebView.class);
        this.init();
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void init() {
        // A scale of 0 leaves the initial zoom to the WebView default.
        this.setInitialScale(0);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.requestFocusFromTouch();
        this.requestFocus();
        this.setFocusable(true);
        WebSettings webSettings = this.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        ReflectionUtil.invoke(webSettings,"setPluginsEnabled", new Object[]{true});
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptEnabled(true);
        // Pages are fetched from the network rather than from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        ReflectionUtil.invoke(webSettings,"setDomStorageEnabled", new Object[]{true});
        // setNavDump is called only below API 11, and setPageCacheCapacity only below API 16.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ReflectionUtil.invoke(webSettings,"setNavDump", new Object[]{true});
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ReflectionUtil.invoke(webSettings,"setPageCacheCapacity", new Object[]{20});
        }
        ReflectionUtil.invoke(webSettings,"setDatabaseEnabled", new Object[]{true});
        ReflectionUtil.invoke(webSettings,"setDatabasePath", new Object[]{getDataBasePath()});
        // 0x800000 is 8,388,608 bytes (8 MiB) for the app cache. It is stored under the
        // application cache directory that getAppCachePath returns.
        ReflectionUtil.invoke(webSettings,"setAppCacheMaxSize", new Object[]{0x800000L});
        ReflectionUtil.invoke(webSettings,"setAppCacheEnabled", new Object[]{true});
        String cacheDir = getAppCachePath();
        ReflectionUtil.invoke(webSettings,"setAppCachePath", new Object[]{cacheDir});
        this.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    // 获得焦点时通过反射把默认缩放重置为1.0
                    try {
                        // mDefaultScale is a private WebView field. Where a platform lacks it,
                        // getDeclaredField throws and the empty catch leaves the scale unchanged.
                        Field defaultScale = WebView.class.getDeclaredField("mDefaultScale");
                        defaultScale.setAccessible(true);
                        defaultScale.setFloat(WebViewBase.this, 1.0F);
                    } catch (Exception e) {
                        ;
                    }
                }

            }
        });
    }

    /**
     * True by default, so drawing is unchanged until setEnableHardwareAccelerated(false) is
     * called.
     */
    private boolean isUseGPU = true;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onDraw(Canvas canvas) {
        // The switch happens on the next draw, since only the canvas tells whether hardware
        // acceleration is active.
        if(!this.isUseGPU) {
            this.disableGPU(canvas);
        }

        super.onDraw(canvas);
    }

    public void setEnableHardwareAccelerated(boolean enabled) {
        if(this.isUseGPU != enabled) {
            this.isUseGPU = enabled;
        }

    }

    /**
     * 清除应用缓存目录及WebView数据库
     */
    public static void clearWebviewCache(Context context) {
        // numDays 0 sets the cutoff to the current time, so every entry modified before now is
        // removed.
        WebViewBase.clearCacheFolder(context.getCacheDir(), 0);
        System.out.println("cache = " + context.getCacheDir());
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void disableGPU(Canvas canvas) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if(canvas.isHardwareAccelerated()) {
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

        }
    }

    private String getAppCachePath() {
        return this.getContext().getApplicationContext().getCacheDir().getAbsolutePath();
    }

    private String getDataBasePath() {
        // getDir creates the private "database" directory if it is missing, so setDatabasePath is
        // given an existing path.
        return this.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
    }

    /**
     * 递归删除目录下早于指定天数修改的文件，返回删除数量
     */
    private static int clearCacheFolder(File dir, int numDays) {
        // Counts deleted files and directories alike; a delete that fails is not counted.
        int deletedFiles = 0;
        if(dir!= null && dir.isDirectory()) {
            try {
                File[] files = dir.listFiles();
                if(files == null||files.length == 0) {
                    return 0;
                }

                long now = (new Date()).getTime();

                for(File child : files) {
                    if(child.isDirectory()) {
                        // Children are cleared first because File.delete fails on a non-empty
                        // directory. The emptied directory is then judged by its own lastModified.
                        deletedFiles += clearCacheFolder(child, numDays);
                    }

                    // The cutoff is numDays times 86,400,000 ms before now. For numDays 2,
                    // anything modified more than 172,800,000 ms ago is deleted.
                    if(child.lastModified() < now - (long)numDays * 86400000L) {
                        if(child.delete()) {
                            ++deletedFiles;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception ends the loop early, and the count reached so far is still
                // returned.
                e.printStackTrace();
            }

            return deletedFiles;
        } else {
            return 0;
        }
    }
}
