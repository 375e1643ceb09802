package com.daldato.outergame.utils;

import android.util.Log;

/**
 * Debug log of the cleaner.
 */
public class Logger {
    public static final boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
