package com.daldato.applock.utils;

import android.util.Log;

/**
 * Log of the app lock. The lock's classes log through this one class.
 */
public class AppLog {
    public static final boolean DEBUG_LOG = true;

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void error(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }

    public static void log(String tag, String format, Object[] args) {
        Log.d(tag, String.format(format, args));
    }
}
