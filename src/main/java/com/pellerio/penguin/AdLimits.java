package com.pellerio.penguin;

import android.content.Context;

/**
 * Limits of the ad screens from the ad config, kept in the ad preferences; organic users have
 * their own values. Defaults: exit ad on, 24 protect hours, 3 shows a day, notification card
 * closes after 2 hours.
 */
public class AdLimits {

    private static String key(String name, boolean isOrganic) {
        return isOrganic ? name + "_organic" : name;
    }

    public static boolean isExitAdEnabled(Context context, boolean isOrganic) {
        return AdPrefs.prefs(context).getBoolean(key("exit_ad_enabled", isOrganic), true);
    }

    public static int getExitAdProtectHours(Context context, boolean isOrganic) {
        return AdPrefs.prefs(context).getInt(key("exit_ad_protect_hours", isOrganic), 24);
    }

    public static int getExitAdShowLimit(Context context, boolean isOrganic) {
        return AdPrefs.prefs(context).getInt(key("exit_ad_show_limit", isOrganic), 3);
    }

    /**
     * Hours until the notification card closes, for the given count of cards shown.
     */
    public static int getAutoCloseHours(Context context, int showCount) {
        return AdPrefs.prefs(context).getInt("notify_close_hours", 2);
    }
}
