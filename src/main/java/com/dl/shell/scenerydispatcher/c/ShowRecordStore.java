package com.dl.shell.scenerydispatcher.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Show records and limits of the scenery dispatcher, kept in the "scenery_show_record" prefs.
 */
public class ShowRecordStore {
    private static final long HOUR = 3600 * 1000L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("scenery_show_record", Context.MODE_PRIVATE);
    }

    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static long getNewUserProtectTime(Context context) {
        return prefs(context).getLong("new_user_protect_time", 6 * HOUR);
    }

    public static long getShowGap(Context context) {
        return prefs(context).getLong("show_gap", 6 * HOUR);
    }

    public static int getMaxShowCount(Context context) {
        return prefs(context).getInt("max_show_count", 24);
    }

    public static int getTotalShowCount(Context context) {
        return prefs(context).getInt("total_show_count", 0);
    }

    public static void setTotalShowCount(Context context, int count) {
        prefs(context).edit().putInt("total_show_count", count).apply();
    }

    public static long getLastShowTime(Context context) {
        return prefs(context).getLong("last_show_time", 0);
    }

    public static void setLastShowTime(Context context, long time) {
        prefs(context).edit().putLong("last_show_time", time).apply();
    }

    /** Whether the given app has shown the scenery with this id. */
    public static boolean hasShown(Context context, String pkgName, String id) {
        return prefs(context).getBoolean("shown_" + pkgName + "_" + id, false);
    }
}
