package com.baidu.simeji.preferences;

import android.content.Context;

/**
 * Notification and push flags, kept in the settings file of PrefHelper.
 */
public class PreferenceStore {

    public static boolean getBoolean(Context context, String key, boolean def) {
        return PrefHelper.getBoolean(context, key, def);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        PrefHelper.setBoolean(context, key, value);
    }
}
