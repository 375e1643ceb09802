package com.dl.shell.scenerydispatcher.utils;

import android.util.Log;

/**
 * Log output of the shell SDK; debug output is on when the tag "ShellSdk" is loggable at DEBUG.
 */
public class DebugLog {

    public static boolean isDebug() {
        return Log.isLoggable("ShellSdk", Log.DEBUG);
    }

    public static boolean isLogEnabled() {
        return isDebug();
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
