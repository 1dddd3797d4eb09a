/*
 * Runs an app-update download inside a dialog. The start button toggles between starting and
 * pausing an FTDownloadUtil transfer. Progress callbacks update a size label and a progress bar. A
 * finished, non-empty file goes to SDKUtils.checkAndInstall, and then the dialog closes. The
 * button handler reads and flips switch_on, and the 403/404 failure path also resets it. The
 * download callbacks write to views found in onCreate, so a download must not start before
 * onCreate has run.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroto.sdk.http.api.client.FTDownloadUtil;
import com.talroto.sdk.http.api.listener.OnDownloadListener;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.io.File;

/**
 * 更新升级弹框
 */
public class SDKUpdateDialog extends Dialog {


    private String notice;//弹框提示文案
    private String url; //下载链接
    private String version; //下载版本
    /**
     * True while a download should be running; each tap on the start button flips it.
     */
    private boolean switch_on = false;

    private boolean isForceUpdate;
    /**
     * Each startDownload call replaces this with a new instance, and stopDownload pauses whichever
     * instance was made last.
     */
    private FTDownloadUtil downloadUtil;
    private Button hide;
    private View hide_view;
    private View progress_view;
    private Button start;
    private TextView update_notice;
    private TextView update_size;
    private ProgressBar update_progress;

    private Context context;


    public SDKUpdateDialog(Context context) {
        super(context);

    }

    public SDKUpdateDialog(Context context, int theme, boolean isForceUpdate, String notice, String url, String version) {
        super(context, theme);
        this.context = context;
        this.isForceUpdate = isForceUpdate;
        this.notice = notice;
        this.url = url;
        this.version = version;
    }

    public SDKUpdateDialog(Context context, boolean isForceUpdate, String notice, String url, String version) {
        // Uses the same named style as the privacy dialog, resolved in the host package.
        this(context, LayoutUtil.getIdByName("sim_Mdialog", "style", context.getPackageName(),context),isForceUpdate,  notice,  url,  version);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutUtil.getIdByName("sim_update_layout", "layout", context));
        update_notice = findViewById(LayoutUtil.getIdByName("update_notice", "id", context));
        update_size = findViewById(LayoutUtil.getIdByName("update_size", "id", context));
        start = findViewById(LayoutUtil.getIdByName("stop_start_btn", "id", context));
        hide = findViewById(LayoutUtil.getIdByName("hide_btn", "id", context));
        hide_view = findViewById(LayoutUtil.getIdByName("hide_view", "id", context));
        progress_view = findViewById(LayoutUtil.getIdByName("progress_view", "id", context));
        update_progress = findViewById(LayoutUtil.getIdByName("progressbar", "id", context));

        update_notice.setText(notice);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text always names the next action: the start label while paused and
                // the pause label while running.
                if (switch_on) {
                    //已经开启，点击去暂停下载
                    switch_on = false;
                    start.setText("开始下载");
                    stopDownload();

                } else {
                    //已经关闭，点击开启下载
                    switch_on = true;
                    start.setText("暂停下载");
                    startDownload(url);
                    // The progress row appears on the first start and is never hidden again here.
                    if (progress_view.getVisibility() == View.GONE) {
                        progress_view.setVisibility(View.VISIBLE);
                    }
                    // For optional updates, the hide row appears once downloading begins; its
                    // button only dismisses the dialog and does not call stopDownload.
                    if (!isForceUpdate) {
                        hide_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKUpdateDialog.this.dismiss();
            }
        });

        // Outside taps never close the dialog; for forced updates the back key doesn't either, and
        // onCreate never reveals the hide row for them.
        setCanceledOnTouchOutside(false);
        if (isForceUpdate) {
            setCancelable(false);
        }

    }

    //开始下载
    public void startDownload(String down_url) {
        // The target folder comes from SDKUtils, and the file name is derived from the URL and
        // version.
        String filePath = SDKUtils.getSDPath(context);
        if (filePath == null || "".endsWith(filePath)) {
            ToastUtils.showToast(context, "下载失败:请您检查设备存储盘情况。");
            return;
        }

        LogUtil.w("开始下载:" + down_url);
        String down_name = SDKUtils.getFileNameOfUrl(context, down_url, version);
        // target is built by plain concatenation and used only to find an existing file when the
        // server answers 416.
        final String target = filePath + down_name;
        LogUtil.w("下载目录:" + target);
        downloadUtil = new FTDownloadUtil();
        downloadUtil.download(context, down_url, down_name, new OnDownloadListener() {

            @Override
            public void onLoading(long receivedTotal, long fileTotal, int progress) {

                LogUtil.w("下载进度：" + receivedTotal + "/" + fileTotal);
                LogUtil.w("下载进度progress：" + progress);
                // Updates where the received count exceeds the total are dropped, so the last
                // shown values stay on screen.
                if(receivedTotal > fileTotal) {
                    return;
                }
                // Sizes are shown in whole megabytes; for example, 5,767,168 of 20,971,520 bytes
                // shows "5MB/20MB".
                update_size.setText(convert2MB(receivedTotal) + "/" + convert2MB(fileTotal));
                update_progress.setProgress(progress);
            }

            @Override
            public void onSuccess(File file) {
                // A null or zero-length file counts as a failure and leaves the dialog open.
                boolean downloaded = (file != null && file.length() > 0);
                if (downloaded) {
                    ToastUtils.showToast(context, "下载完成：" + file.getAbsoluteFile().toString());
                    SDKUtils.checkAndInstall(isForceUpdate, context, file);
                    SDKUpdateDialog.this.dismiss();
                } else {
                    ToastUtils.showToast(context, "下载失败:建议在WIFI下重新启动游戏~");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

                // An HTTP 416 answer (range not satisfiable) is taken to mean the file at target
                // is already complete, so it is installed directly if it is non-empty.
                if (errorNo == 416) {
                    //已经下载完毕
                    File file = new File(target);
                    boolean downloaded = (file != null && file.length() > 0);
                    if (downloaded) {
                        SDKUtils.checkAndInstall(isForceUpdate,context, file);
                        SDKUpdateDialog.this.dismiss();
                    } else {
                        ToastUtils.showToast(context, "下载失败:建议在WIFI下重新启动游戏~");
                    }
                }

                // A 403 or 404 resets the toggle and the button as if the user had paused; error
                // codes other than 416, 403 and 404 change nothing visible.
                if (errorNo == 403 || errorNo == 404) {
                    //下载地址失效
                    switch_on = false;
                    start.setText("开始下载");
                    stopDownload();
                    ToastUtils.showToast(context, "下载失败:无效的下载链接~");
                }
            }
        });
        // The transfer begins only with onStart; the download call just sets it up with the
        // listener.
        downloadUtil.onStart();

    }

    public void stopDownload() {
        System.out.println("请求暂停");
        if (downloadUtil != null) {
            downloadUtil.onPause();
        }

    }

    public String convert2MB(long size) {
        // Integer division truncates at each step, so anything under 1,048,576 bytes shows "0MB"
        // and 1,572,864 bytes shows "1MB".
        int result = (int) (size / 1024 / 1024);
        return result + "MB";
    }

}
