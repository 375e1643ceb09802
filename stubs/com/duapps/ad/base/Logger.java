// Stand-in for the DU ad network SDK's Logger: writes to android.util.Log.
package com.duapps.ad.base;

import android.util.Log;

public class Logger {
    public static boolean isLogEnabled() {
        return Log.isLoggable("DuAd", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
