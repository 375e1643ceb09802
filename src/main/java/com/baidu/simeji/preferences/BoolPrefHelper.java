package com.baidu.simeji.preferences;

import android.content.Context;

/**
 * Same preference file as LongPrefHelper, with the stored app version and the keyboard's
 * selection flags.
 */
public class BoolPrefHelper extends LongPrefHelper {

    public static void putString(Context context, String key, String value) {
        setString(context, key, value);
    }

    /** The app version stored at the last start, 0 when none. */
    public static int getInt(Context context) {
        return getInt(context, "key_version_code", 0);
    }

    public static void setInt(Context context, int versionCode) {
        setInt(context, "key_version_code", versionCode);
    }

    public static void setVersionName(Context context, String versionName) {
        setString(context, "key_version_name", versionName);
    }

    public static void setSimejiSelected(Context context, boolean selected) {
        setBoolean(context, "key_simeji_selected", selected);
    }

    public static void setImeSwitchedToDefault(Context context, boolean switched) {
        setBoolean(context, "key_ime_switched_to_default", switched);
    }
}
