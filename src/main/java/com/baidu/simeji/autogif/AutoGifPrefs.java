package com.baidu.simeji.autogif;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.simeji.IMEManager;

/**
 * GIF storage and preload settings, kept in the keyboard application's preference file "autogif".
 */
public class AutoGifPrefs {

    private static SharedPreferences prefs() {
        return IMEManager.app.getSharedPreferences("autogif", Context.MODE_PRIVATE);
    }

    /** 0: internal storage; any other value: external storage. */
    public static int getStorageMode() {
        return prefs().getInt("storage_mode", 0);
    }

    public static void setStorageMode(int mode) {
        prefs().edit().putInt("storage_mode", mode).apply();
    }

    public static boolean isFallbackAllowed() {
        return prefs().getBoolean("fallback_allowed", true);
    }

    public static long getLastPreloadTime() {
        return prefs().getLong("last_preload_time", 0);
    }

    public static void setLastPreloadTime(long time) {
        prefs().edit().putLong("last_preload_time", time).apply();
    }

    public static long getLastHotTagPreloadTime() {
        return prefs().getLong("last_hottag_preload_time", 0);
    }

    public static void setLastHotTagPreloadTime(long time) {
        prefs().edit().putLong("last_hottag_preload_time", time).apply();
    }
}
