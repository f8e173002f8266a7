/*
 * Wraps android.util.Log with a fixed tag per instance and drops every message unless debugging
 * has been switched on globally.
 */
package com.evdavan.sdktv.log;

/**
 * 带标签的日志，只有调用 setDebug(true) 后才输出
 */
public class Log {

    /**
     * Static, so one setDebug call turns output on or off for every Log instance and tag at once.
     */
    private static boolean sDebug = false;

    private final String mTag;

    private Log(String tag) {
        mTag = tag;
    }

    public static Log getLog(String tag) {
        return new Log(tag);
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public void d(String msg) {
        if (sDebug) {
            android.util.Log.d(mTag, msg);
        }
    }

    public void e(String msg) {
        if (sDebug) {
            android.util.Log.e(mTag, msg);
        }
    }

    public void v(String msg) {
        if (sDebug) {
            android.util.Log.v(mTag, msg);
        }
    }
}
