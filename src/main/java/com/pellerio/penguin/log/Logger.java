package com.pellerio.penguin.log;

import android.util.Log;

/**
 * Debug log of the ad screens.
 */
public class Logger {
    public static final boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
