/*
 * Resolves resource ids from a name and type string through Resources.getIdentifier, using the
 * Context's own package unless another is given, and inflates layouts by name. Every lookup
 * failure yields 0 instead of throwing.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.view.View;

/**
 * 按名字查找资源 id（id/layout/style/drawable ...）
 */
public class LayoutUtil {

    /**
     * 在当前应用包名下按名字查找资源 id
     *
     * @param name 资源名
     * @param type 资源类型，如 "id"、"layout"、"style"、"drawable"
     * @return 资源 id，不存在时为 0
     */
    public static int getIdByName(String name, String type, Context context) {
        if (context == null) {
            return 0;
        }
        return getIdByName(name, type, context.getPackageName(), context);
    }

    /**
     * 在指定包名下按名字查找资源 id
     *
     * @return 资源 id，不存在时为 0
     */
    public static int getIdByName(String name, String type, String packageName, Context context) {
        // Null arguments give 0, the same value getIdentifier returns for a missing resource.
        if (context == null || name == null || type == null) {
            return 0;
        }
        try {
            return context.getResources().getIdentifier(name, type, packageName);
        } catch (Exception e) {
            LogUtil.e("getIdByName error: " + type + "/" + name);
            return 0;
        }
    }

    /**
     * 按布局名加载布局
     */
    public static View inflate(Context context, String layoutName) {
        // The layout is inflated with no parent, so the root's own layout parameters are not
        // applied until a caller adds the view to a container.
        return View.inflate(context, getIdByName(layoutName, "layout", context), null);
    }
}
