/*
 * Resolves resources by name at run time against the host app's package, instead of through
 * generated R constants. init must run before any lookup; otherwise sContext is null and every
 * call throws NullPointerException.
 */
package com.evdavan.sdktv.util;

import android.content.Context;

/**
 * 按名称查找应用包中的资源
 */
public class ResourceUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    static int getResId(String name, String type) {
        // getIdentifier returns 0 for an unknown name. getResString then throws
        // Resources.NotFoundException, while the id getters just return 0.
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static String getResString(String name) {
        return sContext.getString(getResId(name, "string"));
    }

    public static int getResLayoutId(String name) {
        return getResId(name, "layout");
    }

    public static int getResDrawableId(String name) {
        return getResId(name, "drawable");
    }

    public static int getResViewId(String name) {
        return getResId(name, "id");
    }
}
