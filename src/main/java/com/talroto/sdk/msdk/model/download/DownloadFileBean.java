/*
 * Mutable record for one download task: the file name, the source URL and the local save path. The
 * local path has a setter but no getter, so it can only be read through toString, which prints all
 * three fields for logging.
 */
package com.talroto.sdk.msdk.model.download;

/**
 * 下载任务的文件信息
 */
public class DownloadFileBean {

	private String fileName; // 文件名
	private String downloadUrl; // 下载地址
	private String fileLocalPath; // 本地保存路径

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileLocalPath(String fileLocalPath) {
		this.fileLocalPath = fileLocalPath;
	}

	@Override
	public String toString() {
		return "DownloadFileBean{fileName=" + fileName + ", downloadUrl=" + downloadUrl
				+ ", fileLocalPath=" + fileLocalPath + "}";
	}
}
