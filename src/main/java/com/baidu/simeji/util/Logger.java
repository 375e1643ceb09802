package com.baidu.simeji.util;

import android.util.Log;

import com.baidu.simeji.AppConfig;

/**
 * The keyboard's log; debug lines only in debug mode.
 */
public class Logger {

    private static final String TAG = "Simeji";

    public static void d(String tag, String msg) {
        if (AppConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (AppConfig.DEBUG) {
            Log.d(tag, msg, t);
        }
    }
}
