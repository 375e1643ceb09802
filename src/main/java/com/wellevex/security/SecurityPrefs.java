package com.wellevex.security;

import android.content.SharedPreferences;

import com.wellevex.AppContextHolder;
import com.wellevex.base.LockPreferences;

/**
 * Times and counts that the lock screens keep between runs.
 */
public class SecurityPrefs {
    private static SharedPreferences prefs() {
        return LockPreferences.prefs(AppContextHolder.getInstance().getApp());
    }

    public static long getTimestamp(String key) {
        return prefs().getLong("time_" + key, 0);
    }

    public static void putTimestamp(String key, long time) {
        prefs().edit().putLong("time_" + key, time).apply();
    }

    /** How many apps are locked, as the app list last counted them. */
    public static int getLockCount() {
        return prefs().getInt("appPageCount", 0);
    }
}
