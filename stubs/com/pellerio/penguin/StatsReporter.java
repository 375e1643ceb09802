// Stand-in for the ad screens' analytics service (an outside server that can't be had): each
// event is written to the log under the tag "PellerioStats" only.
package com.pellerio.penguin;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class StatsReporter {
    private static final String TAG = "PellerioStats";

    public static void reportEvent(Context context, String category, String key) {
        Log.i(TAG, category + " " + key);
    }

    public static void reportJsonEvent(Context context, String key, JSONObject value) {
        Log.i(TAG, key + " " + value);
    }

    public static void reportJson(Context context, String key, JSONObject value) {
        Log.i(TAG, key + " " + value);
    }

    public static void reportSplashShow(Context context, String sourceType) {
        Log.i(TAG, "splash show " + sourceType);
    }

    public static void reportSplashClick(Context context, String sourceType) {
        Log.i(TAG, "splash click " + sourceType);
    }

    public static void reportInterstitialShow(Context context, String sourceType) {
        Log.i(TAG, "interstitial show " + sourceType);
    }

    public static void reportInterstitialClick(Context context, String sourceType) {
        Log.i(TAG, "interstitial click " + sourceType);
    }

    public static void reportPopupShow(Context context, String sourceType, int placement) {
        Log.i(TAG, "popup show " + sourceType + " " + placement);
    }

    public static void reportPopupClick(Context context, String sourceType, int placement) {
        Log.i(TAG, "popup click " + sourceType + " " + placement);
    }

    public static void reportPopupClose(Context context, String sourceType) {
        Log.i(TAG, "popup close " + sourceType);
    }
}
