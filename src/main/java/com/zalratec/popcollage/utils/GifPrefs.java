package com.zalratec.popcollage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalratec.popcollage.PopCollageApplication;

/**
 * Settings of the GIF camera: its capture mode (0 record, 1 pictures) and whether its guide was
 * shown.
 */
public class GifPrefs {

    private static SharedPreferences prefs() {
        return PopCollageApplication.getInstance().getSharedPreferences("gif_prefs", Context.MODE_PRIVATE);
    }

    public static int getGifMode() {
        return prefs().getInt("gif_mode", 0);
    }

    public static void setGifMode(int mode) {
        prefs().edit().putInt("gif_mode", mode).apply();
    }

    public static boolean isGuideShown() {
        return prefs().getBoolean("guide_shown", false);
    }

    public static void setGuideShown() {
        prefs().edit().putBoolean("guide_shown", true).apply();
    }
}
