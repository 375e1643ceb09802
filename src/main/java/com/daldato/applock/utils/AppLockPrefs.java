package com.daldato.applock.utils;

import android.content.SharedPreferences;

import com.wellevex.AppContextHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * Preferences of the lock core: the package that runs the core service, the packages and password
 * that other packages lock through {@link com.daldato.applock.LockService}, and the ad limits that
 * {@link com.daldato.applock.ad.AdvertHelper} applies.
 */
public class AppLockPrefs {
    private static final AppLockPrefs sInstance = new AppLockPrefs();

    public static AppLockPrefs getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getInstance().getApp().getSharedPreferences("app_lock_prefs", 0);
    }

    public String getInitPkg() {
        return prefs().getString("init_pkg", null);
    }

    public void setInitPkg(String pkg) {
        prefs().edit().putString("init_pkg", pkg).apply();
    }

    public Set<String> getLockedPkgSet() {
        return new HashSet<String>(prefs().getStringSet("locked_pkgs", new HashSet<String>()));
    }

    public void saveLockedPkgs(Set<String> pkgs) {
        prefs().edit().putStringSet("locked_pkgs", new HashSet<String>(pkgs)).apply();
    }

    public String getLockedPwd() {
        return prefs().getString("locked_pwd", null);
    }

    public void saveLockedPwd(String pwd) {
        prefs().edit().putString("locked_pwd", pwd).apply();
    }

    public void setPasswordSetTime(long time) {
        prefs().edit().putLong("password_set_time", time).apply();
    }

    public boolean isNetworkAllowed(String network) {
        return prefs().getBoolean("ad_allowed_" + network, true);
    }

    public void setNetworkAllowed(String network, boolean allowed) {
        prefs().edit().putBoolean("ad_allowed_" + network, allowed).apply();
    }

    public void setNetworkClickable(String network, boolean clickable) {
        prefs().edit().putBoolean("ad_clickable_" + network, clickable).apply();
    }

    public long getFirstAdTime() {
        return prefs().getLong("ad_first_time", 0);
    }

    public int getValidHours() {
        return prefs().getInt("ad_valid_hours", 0);
    }

    public void setShowInterval(int interval) {
        prefs().edit().putInt("ad_show_interval", interval).apply();
    }

    public void setClickInterval(int interval) {
        prefs().edit().putInt("ad_click_interval", interval).apply();
    }

    public boolean hasDailyCount() {
        return prefs().contains("ad_daily_count");
    }

    public int getDailyCount() {
        return prefs().getInt("ad_daily_count", 0);
    }

    public void resetDailyCount() {
        prefs().edit().remove("ad_daily_count").apply();
    }

    public int getDailyLimit() {
        return prefs().getInt("ad_daily_limit_a", 0);
    }

    public void setDailyLimitA(int limit) {
        prefs().edit().putInt("ad_daily_limit_a", limit).apply();
    }

    public void setDailyLimitB(int limit) {
        prefs().edit().putInt("ad_daily_limit_b", limit).apply();
    }

    public void setDailyLimitC(int limit) {
        prefs().edit().putInt("ad_daily_limit_c", limit).apply();
    }

    public void setDailyLimitD(int limit) {
        prefs().edit().putInt("ad_daily_limit_d", limit).apply();
    }

    public void setDailyLimitE(int limit) {
        prefs().edit().putInt("ad_daily_limit_e", limit).apply();
    }

    public void setAdSwitch(boolean on) {
        prefs().edit().putBoolean("ad_switch", on).apply();
    }

    public boolean isAdEnabled() {
        return prefs().getBoolean("ad_switch", true);
    }

    public void setAdStrategyLimit(int limit) {
        prefs().edit().putInt("ad_strategy", limit).apply();
    }

    public int getAdStrategy() {
        return prefs().getInt("ad_strategy", 0);
    }
}
