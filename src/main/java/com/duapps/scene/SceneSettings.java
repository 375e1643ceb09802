package com.duapps.scene;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 场景化设置, kept in the "duscene_settings" preferences.
 */
public class SceneSettings {
    private static final String PREFS_NAME = "duscene_settings";
    private static final String KEY_FIRST_RUN_TIME = "first_run_time";
    private static final String KEY_ENABLED = "enabled";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call stores its time; later calls keep the first run's.
     */
    public static void setFirstRunTime(Context context, long time) {
        if (!getPrefs(context).contains(KEY_FIRST_RUN_TIME)) {
            getPrefs(context).edit().putLong(KEY_FIRST_RUN_TIME, time).apply();
        }
    }

    public static Boolean isEnabled(Context context) {
        return getPrefs(context).getBoolean(KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, Boolean enabled) {
        getPrefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
