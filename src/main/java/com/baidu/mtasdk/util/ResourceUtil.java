/*
 * Finds resource ids at runtime by name and type within the context's own package, for layouts,
 * drawables, styles and view ids. getIdentifier returns 0 when the name is not found, so callers
 * must check for 0 before using the id.
 */
package com.baidu.mtasdk.util;

import android.content.Context;

public final class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
