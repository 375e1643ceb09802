package com.baidu.simeji.common.util;

import android.util.Log;

/**
 * Logs caught exceptions and the process's uncaught one.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";

    public static void report(Throwable t) {
        Log.e(TAG, "caught", t);
    }

    public static synchronized void install() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof Reporter) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Reporter(previous));
    }

    private static class Reporter implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        Reporter(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable t) {
            Log.e(TAG, "uncaught in " + thread.getName(), t);
            if (previous != null) {
                previous.uncaughtException(thread, t);
            }
        }
    }
}
