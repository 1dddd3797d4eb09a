// Small working replacement of the OkServer download calls this project makes, over OkHttp.
package com.ft.sdk.http.okserver.download;

import com.ft.sdk.http.okgo.model.Progress;

import java.io.File;

/**
 * Download callbacks, all on the main looper.
 */
public abstract class DownloadListener {

    public final Object tag;

    public DownloadListener(String tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    /**
     * Called while bytes arrive, and once more with fraction 1 before onFinish.
     */
    public abstract void onProgress(Progress progress);

    /**
     * status is Progress.ERROR, tag the task's tag.
     */
    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
