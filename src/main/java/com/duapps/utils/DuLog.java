package com.duapps.utils;

import android.util.Log;

/**
 * Debug log of the scene SDK; debug() writes only while debug mode is set.
 */
public class DuLog {
    private static boolean sDebug = false;

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void debug(String tag, String msg) {
        if (sDebug) Log.d(tag, msg);
    }
}
