// Small working replacement of the OkServer download calls this project makes, over OkHttp.
package com.ft.sdk.http.okserver;

import com.ft.sdk.http.okgo.request.GetRequest;
import com.ft.sdk.http.okserver.download.DownloadTask;

import java.io.File;

/**
 * Download manager: the folder downloads are saved in, and the factory of download tasks.
 */
public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private volatile String folder;

    private OkDownload() {
    }

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /**
     * Folder for the tasks created after this call.
     */
    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    /**
     * A new task for the request, saving into the current folder; nothing starts until start().
     */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        // Always a new task; OkDownload reuses one kept per tag.
        return new DownloadTask(tag, request, INSTANCE.folder);
    }
}
