/*
 * Stand-in for the statistics service's logger: counts the IME state reports in memory; nothing
 * is uploaded.
 */
package com.baidu.simeji.common.statistic;

import android.content.Context;

public class StatisticLogger {

    public static volatile int lastImeState;

    public static void logImeState(int state) {
        lastImeState = state;
    }

    public static void flush(Context context) {
    }

    public static void beginSession() {
    }

    public static void setDuration(int minutes) {
    }

    public static void endSession() {
    }

    public static void setPaused(Context context, boolean paused) {
    }
}
