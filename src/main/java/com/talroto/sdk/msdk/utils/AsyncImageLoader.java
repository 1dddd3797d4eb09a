/*
 * Loads bitmaps by URL with a per-instance in-memory cache. loadDrawable returns a cached bitmap
 * at once, or returns null and queues a download on a thread pool that all instances share. A
 * successful download is stored in the cache, then handed to the ImageCallback on the main thread
 * together with the ImageView and URL that were passed in. A caller therefore gets the image
 * either from the return value or, later, from the callback. Failed downloads are only logged,
 * never cached or sent to the callback.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步加载网络图片：内存缓存，子线程下载，主线程回调
 */
public class AsyncImageLoader {

    // 所有实例共用的下载线程池
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
            FTGameSDKConstant.POLL_MAX_LOADIMAGE_NUM, new ThreadFactory() {
                // Threads are named for logs and marked as daemon threads, so idle pool threads do
                // not hold up JVM shutdown.
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "sdk-image-loader");
                    t.setDaemon(true);
                    return t;
                }
            });

    /**
     * Guarded by synchronizing on itself, because worker threads write to it and callers read from
     * it. Nothing in this class removes entries, so every loaded bitmap stays referenced for the
     * loader's lifetime.
     */
    private final Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    public AsyncImageLoader(Context context) {
        this.mContext = context;
    }

    /**
     * 加载图片
     *
     * @param imageUrl  图片地址
     * @param imageView 回调时传回的 ImageView
     * @param callback  下载成功后在主线程回调
     * @return 已缓存的图片；未缓存时返回 null 并开始下载
     */
    public Bitmap loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback callback) {
        // An empty or null URL returns null without queuing anything, so the callback never fires
        // for it.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        synchronized (imageCache) {
            Bitmap cached = imageCache.get(imageUrl);
            if (cached != null) {
                return cached;
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. A null result ends the task, so a later call for the same
                // URL tries the download again.
                final Bitmap bitmap = loadImageFromUrl(imageUrl);
                if (bitmap == null) {
                    return;
                }
                synchronized (imageCache) {
                    imageCache.put(imageUrl, bitmap);
                }
                // Posted to the main thread because an ImageView may only be touched from the UI
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoaded(bitmap, imageView, imageUrl);
                        }
                    }
                });
            }
        });
        return null;
    }

    // 下载并解码图片，失败返回 null
    private static Bitmap loadImageFromUrl(String imageUrl) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            // Only a final status of 200 counts as success; any other code gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.w("loadImage failed, code=" + conn.getResponseCode() + ", url=" + imageUrl);
                return null;
            }
            is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, which the caller treats like a
            // failed download.
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            LogUtil.w("loadImage error: " + e + ", url=" + imageUrl);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 图片加载完成回调
     */
    public interface ImageCallback {
        void imageLoaded(Bitmap imageBitmap, ImageView imageView, String imageUrl);
    }
}
