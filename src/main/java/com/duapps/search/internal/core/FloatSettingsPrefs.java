package com.duapps.search.internal.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Float search settings, kept in the "du_search_float" preferences. Both default to on.
 */
public class FloatSettingsPrefs {
    private static final String PREFS_NAME = "du_search_float";
    private static final String KEY_FLOAT_WINDOW_ENABLED = "float_window_enabled";
    private static final String KEY_SETTING_ENTRY_SHOWN = "setting_entry_shown";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFloatWindowEnabled(Context context) {
        return getPrefs(context).getBoolean(KEY_FLOAT_WINDOW_ENABLED, true);
    }

    public static void setFloatWindowEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean(KEY_FLOAT_WINDOW_ENABLED, enabled).apply();
    }

    public static boolean isSettingEntryShown(Context context) {
        return getPrefs(context).getBoolean(KEY_SETTING_ENTRY_SHOWN, true);
    }
}
