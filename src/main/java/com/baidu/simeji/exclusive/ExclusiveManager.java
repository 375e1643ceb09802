package com.baidu.simeji.exclusive;

import android.app.Application;

import com.baidu.simeji.preferences.LongPrefHelper;

/**
 * The exclusive-keyboard switch, on once the user has picked this keyboard.
 */
public class ExclusiveManager {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static void setEnabled(boolean enabled) {
        if (app != null) {
            LongPrefHelper.setBoolean(app, "key_exclusive_enabled", enabled);
        }
    }
}
