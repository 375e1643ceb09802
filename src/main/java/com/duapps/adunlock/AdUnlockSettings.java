package com.duapps.adunlock;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the features that ads unlock, kept in the "ad_unlock" preferences.
 */
public class AdUnlockSettings {
    private static final String PREFS_NAME = "ad_unlock";
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";
    private static final String KEY_AUTO_KILL = "auto_kill";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getLastVersionCode(Context context) {
        return getPrefs(context).getInt(KEY_LAST_VERSION_CODE, 0);
    }

    public static void setLastVersionCode(Context context, int versionCode) {
        getPrefs(context).edit().putInt(KEY_LAST_VERSION_CODE, versionCode).apply();
    }

    public static void enableAutoKill(Context context) {
        getPrefs(context).edit().putBoolean(KEY_AUTO_KILL, true).apply();
    }

    static boolean isLocked(Context context, LockedFeature feature) {
        return getPrefs(context).getBoolean("locked_" + feature.name(), false);
    }
}
