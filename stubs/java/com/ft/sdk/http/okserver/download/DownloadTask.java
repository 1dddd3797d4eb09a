// Small working replacement of the OkServer download calls this project makes, over OkHttp.
package com.ft.sdk.http.okserver.download;

import com.ft.sdk.http.okgo.OkGo;
import com.ft.sdk.http.okgo.model.Progress;
import com.ft.sdk.http.okgo.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file download: GET of the request's url into folder + fileName, on OkHttp's threads.
 * pause cancels the call; start after a pause downloads again from the beginning.
 */
public class DownloadTask {

    private final GetRequest<File> request;
    private final String folder;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    private final Progress progress = new Progress();
    private String fileName;
    private Call call;

    public DownloadTask(String tag, GetRequest<File> request, String folder) {
        this.request = request;
        this.folder = folder;
        progress.tag = tag;
        progress.url = request.getUrl();
    }

    public DownloadTask fileName(String name) {
        fileName = name;
        return this;
    }

    /**
     * Nothing is persisted: a task lives as long as its owner keeps it.
     */
    public DownloadTask save() {
        // OkServer's save() writes the task's progress to its download database so the task can be
        // restored later, while this stub returns the task without storing anything.
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    /**
     * Starts the download unless one is already running.
     */
    public synchronized void start() {
        if (call != null) {
            return;
        }
        File file = targetFile();
        synchronized (progress) {
            progress.fraction = 0;
            progress.currentSize = 0;
            progress.totalSize = 0;
            progress.status = Progress.LOADING;
        }
        notifyStart();
        okhttp3.Request httpRequest;
        try {
            if (file == null) {
                throw new IOException("no download folder");
            }
            // OkServer continues a paused download from the saved size with a Range header, while
            // this stub always sends the plain request and writes the file again from byte 0.
            httpRequest = request.generateRequest();
        } catch (IOException | RuntimeException e) {
            fail(null, e);
            return;
        }
        final File target = file;
        final Call c = OkGo.getInstance().getOkHttpClient().newCall(httpRequest);
        call = c;
        // OkServer runs its tasks on its own thread pool, which limits how many download at once,
        // while this stub enqueues each call directly on OkHttp's dispatcher, so only OkHttp's own
        // request limits apply.
        c.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                fail(failed, e);
            }

            @Override
            public void onResponse(Call answered, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message()
                                + " for " + progress.url);
                    }
                    write(answered, body, target);
                    if (answered.isCanceled()) {
                        return;
                    }
                    synchronized (progress) {
                        progress.totalSize = progress.currentSize;
                        progress.fraction = 1f;
                        progress.status = Progress.FINISH;
                    }
                    finished(answered);
                    notifyProgress();
                    notifyFinish(target);
                } catch (IOException e) {
                    fail(answered, e);
                }
            }
        });
    }

    /**
     * Cancels the running call; the partial file stays.
     */
    public void pause() {
        Call c = takeCall();
        if (c != null) {
            c.cancel();
        }
        synchronized (progress) {
            if (progress.status == Progress.LOADING) {
                progress.status = Progress.PAUSE;
            }
        }
    }

    /**
     * Cancels the running call, deletes the (partial) file and calls onRemove.
     */
    public void remove() {
        pause();
        File file = targetFile();
        if (file != null && file.exists()) {
            file.delete();
        }
        synchronized (progress) {
            progress.status = Progress.NONE;
            progress.fraction = 0;
            progress.currentSize = 0;
        }
        final Progress snapshot = snapshot();
        OkGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onRemove(snapshot);
                }
            }
        });
    }

    /**
     * Cancels the running call and downloads again from the beginning.
     */
    public void restart() {
        pause();
        start();
    }

    private File targetFile() {
        if (folder == null || folder.isEmpty()) {
            return null;
        }
        String name = fileName;
        if (name == null || name.isEmpty()) {
            String path = progress.url == null ? "" : progress.url;
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            name = path.substring(path.lastIndexOf('/') + 1);
            if (name.isEmpty()) {
                name = "download";
            }
        }
        return new File(folder, name);
    }

    /**
     * Copies the body into the file, reporting progress at most every 1% or 200 ms.
     */
    private void write(Call c, ResponseBody body, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("cannot create " + dir);
        }
        long total = body.contentLength();
        synchronized (progress) {
            progress.totalSize = Math.max(total, 0);
        }
        byte[] buffer = new byte[8192];
        long done = 0;
        long lastTime = 0;
        float lastFraction = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (c.isCanceled()) {
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                float fraction = total > 0 ? Math.min(1f, (float) done / total) : 0f;
                synchronized (progress) {
                    progress.currentSize = done;
                    progress.fraction = fraction;
                }
                long now = System.currentTimeMillis();
                if (fraction - lastFraction >= 0.01f || now - lastTime >= 200) {
                    lastFraction = fraction;
                    lastTime = now;
                    notifyProgress();
                }
            }
        }
    }

    private void fail(Call c, Throwable e) {
        if (c != null && c.isCanceled()) {
            return;
        }
        finished(c);
        synchronized (progress) {
            progress.status = Progress.ERROR;
        }
        final Progress snapshot = snapshot();
        OkGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onError(snapshot);
                }
            }
        });
    }

    private synchronized Call takeCall() {
        Call c = call;
        call = null;
        return c;
    }

    /** Forgets the call once it is over, so start() can run again. */
    private synchronized void finished(Call c) {
        if (call == c) {
            call = null;
        }
    }

    private Progress snapshot() {
        synchronized (progress) {
            return progress.copy();
        }
    }

    private void notifyStart() {
        final Progress snapshot = snapshot();
        OkGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onStart(snapshot);
                }
            }
        });
    }

    private void notifyProgress() {
        final Progress snapshot = snapshot();
        OkGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onProgress(snapshot);
                }
            }
        });
    }

    private void notifyFinish(final File file) {
        final Progress snapshot = snapshot();
        OkGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onFinish(file, snapshot);
                }
            }
        });
    }
}
