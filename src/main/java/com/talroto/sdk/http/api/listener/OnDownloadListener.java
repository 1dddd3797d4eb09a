package com.talroto.sdk.http.api.listener;

import java.io.File;

public interface OnDownloadListener {

	void onSuccess(File file);

	void onFailure(int errorCode, String msg);
	
	/**
	 * progress is a percent from 0 to 100.
	 */
	void onLoading(long received, long total, int progress);
}
