package com.talroto.sdk.http.api.listener;

import java.io.File;

public interface OnDownloadListener {

	void onSuccess(File file);

	void onFailure(int erroCode, String msg);
	
	/**
	 * FTDownloadUtil passes downloaded bytes as total and full size as current; progress is a
	 * percent from 0 to 100.
	 */
	void onLoading(long total, long current, int progress);
}
