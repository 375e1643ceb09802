package com.baidu.simeji.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The keyboard's main preference file; BoolPrefHelper reads and writes the same keys.
 */
public class LongPrefHelper {

    static final String FILE = "simeji_prefs";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static boolean getBool(Context context, String key, boolean def) {
        return getBoolean(context, key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        setBoolean(context, key, value);
    }

    public static void putBool(Context context, String key, boolean value) {
        setBoolean(context, key, value);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        setBoolean(context, key, value);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        setLong(context, key, value);
    }

    public static void saveLong(Context context, String key, long value) {
        setLong(context, key, value);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        setString(context, key, value);
    }

    public static void remove(Context context, String key, String unused) {
        prefs(context).edit().remove(key).apply();
    }

    /** The user id, made once per install. */
    public static synchronized String getUserId(Context context) {
        String id = getString(context, "key_user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            setString(context, "key_user_id", id);
        }
        return id;
    }
}
