// Stand-in for the cleaner's analytics service (an outside server that can't be had): each event
// is written to the log only.
package com.daldato.outergame.stats;

import android.content.Context;
import android.util.Log;

public class Analytics {
    private static final String TAG = "OuterGameStats";

    public static void reportCleanShow(Context context) {
        Log.i(TAG, "clean show");
    }

    public static void reportCleanExit(Context context) {
        Log.i(TAG, "clean exit");
    }

    public static void reportClick(Context context, String key) {
        Log.i(TAG, "click " + key);
    }

    public static void reportAdEvent(Context context, String key) {
        Log.i(TAG, "ad event " + key + " " + ReportState.adPlacement);
    }

    public static void reportAdShow(Context context, String sourceType) {
        Log.i(TAG, "ad show " + sourceType + " " + ReportState.adPlacement);
    }

    public static void reportAdClick(Context context, String sourceType) {
        Log.i(TAG, "ad click " + sourceType + " " + ReportState.adPlacement);
    }
}
