/*
 * Wraps ApkDownloadManager behind an ICallBack. init creates the manager and adapts its listener
 * so that a failure becomes one message string and a completion passes the DownloadFileBean
 * through. init must run before download or onDestroy, because both use the manager. setCallback
 * can be called at any time, since each callback reads mCallBack when it fires.
 */
package com.talroto.sdk.msdk.model.download;

import android.content.Context;

import com.talroto.sdk.msdk.utils.LogUtil;

public class DownloadModelImpl {
    private String Tag = getClass().getSimpleName();
    private ApkDownloadManager apkDownloadManager;
    private ICallBack<DownloadFileBean> mCallBack;

    public void init(Context context) {
        apkDownloadManager = new ApkDownloadManager(context.getApplicationContext());
        apkDownloadManager.setDownloadListener(new ApkDownloadManager.ApkDownloadListener() {
            @Override
            public void onDownloadFailure(int code, String fileName, String msg) {
                LogUtil.w("download is failure! fileName: " + fileName + " msg: " + msg);
                if (mCallBack != null) {
                    mCallBack.onFailure(fileName + "下载出错！" + msg);
                } else {
                    LogUtil.w("callBack is null!");
                }
            }

            @Override
            public void onDownloadComplete(DownloadFileBean fileBean) {
                LogUtil.w("download is completed, " + fileBean.toString());
                if (mCallBack != null) {
                    mCallBack.onSuccess(fileBean);
                } else {
                    LogUtil.w("callBack is null!");
                }
            }
        });
    }

    /**
     * 下载数据
     *
     * @param url 下载地址
     */
    public void download(String url) {
        apkDownloadManager.download(url);
    }

    public void setCallback(ICallBack callback) {
        mCallBack = callback;

    }


    /**
     * After this, download throws NullPointerException until init is called again.
     */
    public void onDestroy() {
        apkDownloadManager.unregisterDownloadReceiver();
        apkDownloadManager = null;
    }
}
