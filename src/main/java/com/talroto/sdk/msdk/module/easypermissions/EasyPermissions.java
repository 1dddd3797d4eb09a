/*
 * Reports whether every listed runtime permission is granted, stopping at the first one that is
 * not; when no permissions are passed it returns true.
 */
package com.talroto.sdk.msdk.module.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 运行时权限检查
 */
public class EasyPermissions {

    /**
     * 所有权限都已授予时返回true；6.0以下安装时即授予，直接返回true
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // checkSelfPermission exists only from API 23 (M), so older versions return before it is
        // called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
