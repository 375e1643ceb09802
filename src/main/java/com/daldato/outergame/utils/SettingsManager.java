package com.daldato.outergame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cleaner's settings and counters, in the cleaner's preferences. The cleaner is on by default.
 */
public class SettingsManager {
    private final SharedPreferences mPrefs;

    private SettingsManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("outer_game", Context.MODE_PRIVATE);
    }

    public static SettingsManager getInstance(Context context) {
        return new SettingsManager(context);
    }

    public boolean isCleanerEnabled() {
        return mPrefs.getBoolean("cleaner_enabled", true);
    }

    public void setCleanerEnabled(boolean enabled) {
        mPrefs.edit().putBoolean("cleaner_enabled", enabled).apply();
    }

    public void recordCleanShow() {
        mPrefs.edit().putInt("clean_show_count", mPrefs.getInt("clean_show_count", 0) + 1).apply();
    }

    public void recordCleanTime() {
        mPrefs.edit().putLong("clean_time", System.currentTimeMillis()).apply();
    }

    public void recordAdShow() {
        mPrefs.edit().putInt("ad_show_count", mPrefs.getInt("ad_show_count", 0) + 1).apply();
    }
}
