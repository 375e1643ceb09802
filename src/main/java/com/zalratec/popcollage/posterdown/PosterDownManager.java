package com.zalratec.popcollage.posterdown;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalratec.popcollage.PopCollageApplication;

/**
 * The poster download config and whether the home page shows the poster download icon
 * ("poster_down" prefs).
 */
public class PosterDownManager {

    private static SharedPreferences prefs() {
        return PopCollageApplication.getInstance().getSharedPreferences("poster_down", Context.MODE_PRIVATE);
    }

    public static void applyConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            prefs().edit().putString("config", json).apply();
        }
    }

    public static boolean isIconVisible() {
        return prefs().getBoolean("icon_visible", false);
    }

    public static void setIconVisible(boolean visible) {
        prefs().edit().putBoolean("icon_visible", visible).apply();
    }
}
