/*
 * Downloads a file with OkDownload into the folder from SDKUtils.getSDPath and passes progress,
 * failure and completion on to an OnDownloadListener. download builds and registers the task, and
 * the start, pause, remove and restart methods then act on that same task, so download must be
 * called first.
 */
package com.talroto.sdk.http.api.client;

import android.app.Activity;
import android.content.Context;

import com.ft.sdk.http.okgo.OkGo;
import com.ft.sdk.http.okgo.model.Progress;
import com.ft.sdk.http.okgo.request.GetRequest;
import com.ft.sdk.http.okserver.OkDownload;
import com.ft.sdk.http.okserver.download.DownloadListener;
import com.ft.sdk.http.okserver.download.DownloadTask;
import com.talroto.sdk.http.api.listener.OnDownloadListener;
import com.talroto.sdk.msdk.utils.SDKUtils;

import java.io.File;

public class FTDownloadUtil {
	private OkDownload okDownload;
	/**
	 * Set by download, and each control method below dereferences it.
	 */
	private DownloadTask task;

	/**
	 * 下载
	 *
	 * @param url
	 */
	public void download(final Context context, String url, String apkname, final OnDownloadListener downloadListener) {
		// 将OkGo默认使用的Application设置为自己
		OkGo.getInstance().init(((Activity) context).getApplication());
		// 创建下载管理器对象
		okDownload = OkDownload.getInstance();
		// 设置下载文件的保存文件夹
		okDownload.setFolder(SDKUtils.getSDPath(context));
		GetRequest<File> request = OkGo.get(url);
		// 调用 request 方法，创建下载任务，filePath 保存的文件名，需要自己指定
		// 设置下载监听
		task = OkDownload.request(url, request).fileName(apkname).save().register(new DownloadListener(url) {

			@Override
			public void onStart(Progress progress) {
			}

			// received is derived from the total and the fraction, e.g. totalSize 200 and fraction
			// 0.25 give received 50 and progress 25.
			@Override
			public void onProgress(Progress progress) {
				// 这里都会回调，可以用来更新进度
				downloadListener.onLoading((long) (progress.totalSize * progress.fraction),
						progress.totalSize, (int) (progress.fraction * 100));
				System.out.println("下载进度progress：" + progress.fraction);
			}

			@Override
			public void onError(Progress progress) {
				// A failure reports the task's status and tag as the error code and message.
				downloadListener.onFailure(progress.status, progress.tag);
			}

			@Override
			public void onFinish(File file, Progress progress) {
				// 下载完成后，就可以得到下载文件了
				downloadListener.onSuccess(file);
			}

			@Override
			public void onRemove(Progress progress) {
			}
		});
	}

	/**
	 * download only saves and registers the task, so this call is what begins the transfer.
	 */
	public void onStart() {
		task.start();
	}

	public void onPause() {
		task.pause();
	}

	public void onRemove() {
		task.remove();
	}

	public void onRestart() {
		task.restart();
	}

}
