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

    /** How far the home page's guide went; raised to 3 once a sticker banner was opened. */
    public static int getGuideStage() {
        return prefs().getInt("guide_stage", 0);
    }

    public static void setGuideStage(int stage) {
        prefs().edit().putInt("guide_stage", stage).apply();
    }

    /** Whether the home page's function pages were slid to the last one. */
    public static boolean isFunctionPageSlid() {
        return prefs().getBoolean("function_page_slid", false);
    }

    public static void markFunctionPageSlid() {
        prefs().edit().putBoolean("function_page_slid", true).apply();
    }

    /** True until the home page was left once. */
    public static boolean isFirstLaunch() {
        return !AdPrefs.isStartPageShownBefore();
    }

    public static int getLaunchCount() {
        return prefs().getInt("launch_count", 0);
    }
}
