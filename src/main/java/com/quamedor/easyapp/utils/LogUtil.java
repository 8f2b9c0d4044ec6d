/*
 * Wraps android.util.Log with a default tag. Info messages obey a switch that starts on, while
 * errors ignore it.
 */
package com.quamedor.easyapp.utils;

import android.util.Log;

/**
 * Logging that can be switched off for release builds. Errors are always logged.
 */
public class LogUtil {
    private static final String TAG = "easyapp";
    private static boolean debug = true;

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void e(String msg) {
        e(null, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf lets a null message be logged as null, and a null tag falls back to the
        // default.
        Log.e(tag != null ? tag : TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
