// Small working replacement of the OkGo HTTP client calls this project makes, over OkHttp.
package com.ft.sdk.http.okgo.model;

/**
 * Snapshot of one download handed to the download listener.
 */
public class Progress {

    public static final int NONE = 0;
    /**
     * No WAITING (1): tasks here never queue.
     */
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** Download tag (the url in this project). */
    public String tag;
    public String url;
    /** 0..1; stays 0 while the size is unknown. */
    public float fraction;
    /** Content length in bytes, 0 while unknown. */
    public long totalSize;
    public long currentSize;
    public int status = NONE;

    public Progress copy() {
        Progress p = new Progress();
        p.tag = tag;
        p.url = url;
        p.fraction = fraction;
        p.totalSize = totalSize;
        p.currentSize = currentSize;
        p.status = status;
        return p;
    }
}
