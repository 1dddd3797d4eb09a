/*
 * Runs the permission step of SDK initialization: it decides whether a runtime request is needed,
 * asks the host Activity for any missing permissions, and on every path ends by calling
 * BaseGameApi.handleInitFlow with the Context passed to requestPermission. The host Activity must
 * forward its onRequestPermissionsResult calls here. requestPermission must run first, so that the
 * saved Context and the isRequesting flag are set. The grant results themselves are never
 * inspected.
 */
package com.talroto.sdk.msdk.module.easypermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化流程中的权限申请：按服务器配置（SDKConstant.applyPermission）申请存储和电话状态权限，
 * 无论授权、拒绝还是无需申请，都继续初始化流程（BaseGameApi.handleInitFlow）
 */
public class PermissionsManager {

    /**
     * Separates this class's request from other requests the host Activity may make; results that
     * carry another code are ignored.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1001;

    // 隐私提示中说明的权限：存储（读写照片和文件）、电话状态（读取设备标识）
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private BaseGameApi gameApi;
    private Activity mActivity;
    private Context mContext;

    // 正在等待权限申请结果
    private boolean isRequesting = false;

    public PermissionsManager(BaseGameApi gameApi, Activity activity) {
        this.gameApi = gameApi;
        this.mActivity = activity;
    }

    /**
     * 申请权限，结束后继续初始化流程
     */
    public void requestPermission(Context context) {
        mContext = context;
        if (!SDKConstant.applyPermission || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtil.w("无需申请权限");
            afterPermission();
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String perm : PERMISSIONS) {
            if (!EasyPermissions.hasPermissions(context, perm)) {
                denied.add(perm);
            }
        }
        if (denied.isEmpty()) {
            LogUtil.w("权限已授予");
            afterPermission();
            return;
        }
        LogUtil.w("申请权限：" + denied);
        for (String perm : denied) {
            // A timestamp is stored for each permission that is about to be requested, before the
            // system dialog appears.
            SDKDataConfig.setLastPermissionTimestamp(context, perm);
        }
        isRequesting = true;
        mActivity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
    }

    /**
     * 权限申请结果，授权或拒绝都继续初始化
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The isRequesting check lets a result continue the init flow only once, and only after a
        // request made here.
        if (requestCode != REQUEST_CODE_PERMISSIONS || !isRequesting) {
            return;
        }
        isRequesting = false;
        LogUtil.w("权限申请结束");
        afterPermission();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void afterPermission() {
        gameApi.handleInitFlow(mContext);
    }
}
