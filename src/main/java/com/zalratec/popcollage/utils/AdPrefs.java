package com.zalratec.popcollage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.iap.IapManager;

/**
 * The app's ad and guide records, kept in the "ad_prefs" preferences: show counts and times of the
 * enter ad, the lock screen guides and notifications, home page flags and the user's type.
 * Day counts hold the day they were counted on and read 0 on another day.
 */
public class AdPrefs {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static SharedPreferences prefs() {
        return PopCollageApplication.getInstance().getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    private static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    private static void increase(String key) {
        prefs().edit().putInt(key, getInt(key) + 1).apply();
    }

    private static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private static int getDayCount(String key, long now) {
        return prefs().getLong(key + "_day", -1) == now / DAY ? getInt(key) : 0;
    }

    private static void increaseDayCount(String key, long now) {
        int count = getDayCount(key, now) + 1;
        prefs().edit().putLong(key + "_day", now / DAY).putInt(key, count).apply();
    }

    public static long getFirstInstallTime() {
        Context context = PopCollageApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The time of the app's first launch, recorded on the first call. */
    public static long getFirstLaunchTime() {
        long time = getLong("first_launch_time");
        if (time == 0) {
            time = System.currentTimeMillis();
            putLong("first_launch_time", time);
        }
        return time;
    }

    public static boolean isOrganic() {
        return prefs().getBoolean("organic", true);
    }

    public static boolean isOrganicUser() {
        return isOrganic();
    }

    public static void setPaidUserCode(String code) {
        prefs().edit().putString("paid_user_code", code).apply();
    }

    public static void setOrderPkgIndex(int index) {
        prefs().edit().putInt("order_pkg_index", index).apply();
    }

    // home page
    public static boolean isStartPageShownBefore() {
        return prefs().getBoolean("start_page_shown", false);
    }

    public static void onHomeResumed() {
        putLong("home_resume_time", System.currentTimeMillis());
    }

    public static void onHomePaused() {
        prefs().edit().putBoolean("start_page_shown", true).apply();
    }

    // pip templates
    /** A purchase unlocks every template. */
    public static boolean isAllUnlocked() {
        return IapManager.isPurchased();
    }

    public static boolean isPipUsed(String name) {
        return prefs().getBoolean("pip_used_" + name, false);
    }

    public static void markPipUsed(String name) {
        prefs().edit().putBoolean("pip_used_" + name, true).apply();
    }

    public static void saveLastTemplateName(String name) {
        prefs().edit().putString("last_template", name).apply();
    }

    public static void onCosmeticClicked() {
        increase("cosmetic_clicks");
    }

    public static boolean isPipEntryClicked() {
        return prefs().getBoolean("pip_entry_clicked", false);
    }

    public static void setPipEntryClicked() {
        prefs().edit().putBoolean("pip_entry_clicked", true).apply();
    }

    public static boolean isPromoHidden() {
        return prefs().getBoolean("promo_hidden", false);
    }

    public static int getIapDialogShowCount() {
        return getInt("iap_dialog_count");
    }

    public static void increaseIapDialogShowCount() {
        increase("iap_dialog_count");
    }

    public static boolean isIapDialogBlocked() {
        return prefs().getBoolean("iap_dialog_blocked", false);
    }

    // enter ad
    public static long getEnterAdCountStartTime() {
        return getLong("enter_ad_count_start");
    }

    public static void resetEnterAdCountStartTime() {
        putLong("enter_ad_count_start", System.currentTimeMillis());
    }

    public static int getEnterAdShowCount() {
        return getInt("enter_ad_count");
    }

    public static void setEnterAdShowCount(int count) {
        prefs().edit().putInt("enter_ad_count", count).apply();
    }

    public static long getEnterAdLastShowTime() {
        return getLong("enter_ad_last_show");
    }

    public static void saveEnterAdLastShowTime() {
        putLong("enter_ad_last_show", System.currentTimeMillis());
    }

    public static boolean shouldSkipEnterAd() {
        return prefs().getBoolean("skip_enter_ad", false);
    }

    public static void setShouldSkipEnterAd(boolean skip) {
        prefs().edit().putBoolean("skip_enter_ad", skip).apply();
    }

    // lock screen exit guide
    public static long getLastExitGuideTime() {
        return getLong("exit_guide_time");
    }

    public static void setExitGuideShowTime(long time) {
        putLong("exit_guide_time", time);
    }

    public static int getExitGuideDayCount(long now) {
        return getDayCount("exit_guide_day", now);
    }

    public static int getExitGuideTotalCount() {
        return getInt("exit_guide_total");
    }

    /** Counts one show of the exit guide. */
    public static void onLockScreenGuideShown() {
        increaseDayCount("exit_guide_day", System.currentTimeMillis());
        increase("exit_guide_total");
    }

    // lock screen table guide
    public static long getLastTableGuideTime() {
        return getLong("table_guide_time");
    }

    public static void setLastTableGuideTime(long time) {
        putLong("table_guide_time", time);
    }

    public static void setLockScreenGuideShowTime(long time) {
        setLastTableGuideTime(time);
    }

    public static int getTableGuideDayCount(long now) {
        return getDayCount("table_guide_day", now);
    }

    public static void increaseTableGuideDayCount(long now) {
        increaseDayCount("table_guide_day", now);
    }

    public static int getTableGuideTotalCount() {
        return getInt("table_guide_total");
    }

    public static void increaseTableGuideTotalCount() {
        increase("table_guide_total");
    }

    // lock screen notification
    public static long getLastNotifyTime() {
        return getLong("notify_time");
    }

    public static void setLastNotifyTime(long time) {
        putLong("notify_time", time);
    }

    public static int getNotifyDayCount(long now) {
        return getDayCount("notify_day", now);
    }

    public static void increaseNotifyDayCount(long now) {
        increaseDayCount("notify_day", now);
    }

    public static int getNotifyTotalCount() {
        return getInt("notify_total");
    }

    public static void increaseNotifyTotalCount() {
        increase("notify_total");
    }

    /** Index of the last scheduled alarm notification. */
    public static int getNotifyIndex() {
        return getInt("notify_index");
    }

    public static void setNotifyIndex(int index) {
        prefs().edit().putInt("notify_index", index).apply();
    }

    // blurred pictures
    public static int getBlurredIndex() {
        return getInt("blurred_index");
    }

    public static void setBlurredIndex(int index) {
        prefs().edit().putInt("blurred_index", index).apply();
    }

    public static void increaseBlurredIndex() {
        increase("blurred_index");
    }
}
