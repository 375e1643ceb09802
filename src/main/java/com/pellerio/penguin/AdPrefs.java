package com.pellerio.penguin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Show times, counts and switches of the ad screens, in their own preferences.
 */
public class AdPrefs {

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("pellerio_ad", Context.MODE_PRIVATE);
    }

    private static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    private static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLastFullscreenTime(Context context) {
        return getLong(context, "fullscreen_time");
    }

    public static void resetFullscreenTime(Context context) {
        putLong(context, "fullscreen_time", System.currentTimeMillis());
    }

    public static int getFullscreenCount(Context context) {
        return getInt(context, "fullscreen_count");
    }

    public static void setFullscreenCount(Context context, int count) {
        putInt(context, "fullscreen_count", count);
    }

    public static long getLastSplashTime(Context context) {
        return getLong(context, "splash_time");
    }

    public static void resetSplashTime(Context context) {
        putLong(context, "splash_time", System.currentTimeMillis());
    }

    public static int getSplashCount(Context context) {
        return getInt(context, "splash_count");
    }

    public static void setSplashCount(Context context, int count) {
        putInt(context, "splash_count", count);
    }

    public static void recordInterstitialShown(Context context) {
        putLong(context, "interstitial_time", System.currentTimeMillis());
        putInt(context, "interstitial_count", getInt(context, "interstitial_count") + 1);
    }

    public static void recordPopupShown(Context context) {
        putLong(context, "popup_time", System.currentTimeMillis());
        putInt(context, "popup_count", getInt(context, "popup_count") + 1);
    }

    public static boolean isExitAdSwitchOn(Context context) {
        return prefs(context).getBoolean("exit_ad_switch", true);
    }

    public static boolean isOrganic(Context context) {
        return prefs(context).getBoolean("is_organic", false);
    }

    public static long getExitAdShowTime(Context context) {
        return getLong(context, "exit_ad_time");
    }

    public static void updateExitAdShowTime(Context context) {
        putLong(context, "exit_ad_time", System.currentTimeMillis());
    }

    public static int getExitAdShowCount(Context context) {
        return getInt(context, "exit_ad_count");
    }

    public static void setExitAdShowCount(Context context, int count) {
        putInt(context, "exit_ad_count", count);
    }

    public static int getNotifyShowCount(Context context) {
        return getInt(context, "notify_count");
    }
}
