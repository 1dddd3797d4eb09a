package com.talroto.sdk.msdk.module;

import android.content.Context;

import com.talroto.sdk.msdk.module.views.SDKNoticeDialog;
import com.talroto.sdk.msdk.module.views.SDKUpdateDialog;

/**
 * 弹窗管理：初始化和登录返回的公告、更新信息由这里显示
 */
public class MSDKManager {

    /**
     * 显示更新弹窗
     *
     * @param isForceUpdate true 为强制更新
     * @param tips          更新提示内容
     * @param apkUrl        安装包下载地址
     * @param apkVer        安装包版本
     */
    public static void showUpdateDialog(Context context, boolean isForceUpdate, String tips, String apkUrl, String apkVer) {
        // A new dialog is built and shown on every call; nothing here prevents a second update
        // dialog from stacking on the first.
        SDKUpdateDialog updateDialog = new SDKUpdateDialog(context, isForceUpdate, tips, apkUrl, apkVer);
        updateDialog.show();
    }

    /**
     * 显示公告弹窗
     *
     * @param url        公告链接
     * @param cancelable 公告弹窗能否用返回键关闭（flag 为 "1" 时 false，"2" 时 true）
     */
    public static void showNoticeDialog(Context context, String url, boolean cancelable) {
        // The URL is set before show() is called.
        SDKNoticeDialog noticeDialog = new SDKNoticeDialog(context, cancelable);
        noticeDialog.setUrl(url);
        noticeDialog.show();
    }
}
