/*
 * Keeps three groups of settings for the lock-screen prompts in the private preferences file
 * "ls_notify_guide": the status-bar notification, the exit guide and the desktop guide screen.
 * Each apply*Config method parses a JSON string with the keys switch, interval_time, per_day_num
 * and total_num, plus protect_time for every group except exit, and stores them under that group's
 * own keys. The getters read the values back with fixed defaults. LockScreenNotifier uses these
 * getters, multiplying the times by 3600000 to turn hours into milliseconds and treating the
 * counts as upper limits.
 */
package com.zalratec.popcollage.lockscreen.notify;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalratec.popcollage.PopCollageApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置锁屏开启引导的各种配置
 */
public class LockScreenGuideConfig {

    /**
     * Opened once when the class loads, from the application instance, so PopCollageApplication
     * must already be set up before any member here is first touched.
     */
    private static SharedPreferences prefs = PopCollageApplication.getInstance().getApplicationContext().getSharedPreferences("ls_notify_guide", Context.MODE_PRIVATE);

    // 状态栏通知的各种配置数值的存取
    private static String notifySwitchKey = "lsnoswitch";
    private static String notifyProtectTimeKey = "lsnoprotime";
    private static String notifyIntervalKey = "lsnointime";
    private static String notifyDayNumKey = "lsnodaynum";
    private static String notifyTotalNumKey = "lsnototnum";

    /**
     * Writes only the keys that are present, so a partial config updates those values and keeps
     * the others. A null or empty string does nothing, and malformed JSON throws before apply
     * runs, so nothing is saved.
     */
    public static void applyNotifyConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        try {
            JSONObject configObj = new JSONObject(configStr);
            // Once a key is present, optBoolean and optInt store false or 0 when its value can't
            // be converted; for example "switch":"maybe" stores false.
            if (configObj.has("switch")) {
                editor.putBoolean(notifySwitchKey, configObj.optBoolean("switch"));
            }
            if (configObj.has("protect_time")) {
                editor.putInt(notifyProtectTimeKey, configObj.optInt("protect_time"));
            }
            if (configObj.has("interval_time")) {
                editor.putInt(notifyIntervalKey, configObj.optInt("interval_time"));
            }
            if (configObj.has("per_day_num")) {
                editor.putInt(notifyDayNumKey, configObj.optInt("per_day_num"));
            }
            if (configObj.has("total_num")) {
                editor.putInt(notifyTotalNumKey, configObj.optInt("total_num"));
            }
            editor.apply();
        } catch (JSONException e) {
        }
    }

    public static boolean isNotifySwitchOn() {
        // Stays off until a config turns it on. Until then the defaults below apply: a 3 h protect
        // time, a 6 h interval, 2 per day and 6 in total.
        return prefs.getBoolean(notifySwitchKey, false);
    }

    public static int getNotifyProtectTime() {
        return prefs.getInt(notifyProtectTimeKey, 3);
    }

    public static int getNotifyIntervalTime() {
        return prefs.getInt(notifyIntervalKey, 6);
    }

    public static int getNotifyDayNum() {
        return prefs.getInt(notifyDayNumKey, 2);
    }

    public static int getNotifyTotalNum() {
        return prefs.getInt(notifyTotalNumKey, 6);
    }

    // 退出点击引导界面的各种配置数值的存取
    private static String exitSwitchKey = "ls_exit_switch";
    private static String exitIntervalKey = "ls_exit_inter_time";
    private static String exitDayNumKey = "ls_exit_day_num";
    private static String exitTotalNumKey = "ls_exit_total_num";

    /**
     * All or nothing, unlike applyNotifyConfig. getBoolean and getInt throw JSONException for any
     * key that is missing or can't be converted. That happens before apply, so the whole config is
     * dropped and the earlier stored values remain.
     */
    public static void applyExitConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)){
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        try {
            JSONObject configObj = new JSONObject(configStr);
            editor.putBoolean(exitSwitchKey, configObj.getBoolean("switch"))
                    .putInt(exitIntervalKey, configObj.getInt("interval_time"))
                    .putInt(exitDayNumKey, configObj.getInt("per_day_num"))
                    .putInt(exitTotalNumKey, configObj.getInt("total_num"))
                    .apply();
        } catch (JSONException e) {
        }
    }

    public static boolean isExitSwitchOn() {
        // Defaults until a config arrives: switch off, a 6 h interval, 1 per day and 6 in total.
        return prefs.getBoolean(exitSwitchKey, false);
    }

    public static int getExitIntervalTime() {
        return prefs.getInt(exitIntervalKey, 6);
    }

    public static int getExitDayNum() {
        return prefs.getInt(exitDayNumKey, 1);
    }

    public static int getExitTotalNum() {
        return prefs.getInt(exitTotalNumKey, 6);
    }

    // 糖果机桌面弹出界面的各种配置数值的存取
    private static String tableSwitchKey = "ls_table_switch";
    private static String tableProtectTimeKey = "ls_table_pro_time";
    private static String tableIntervalKey = "ls_table_inter_time";
    private static String tableDayNumKey = "ls_table_day_num";
    private static String tableTotalNumKey = "ls_table_tot_num";

    /**
     * Parses the same all-or-nothing way as applyExitConfig, except that protect_time is also
     * required.
     */
    public static void applyTableConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        try {
            JSONObject configObj = new JSONObject(configStr);
            editor.putBoolean(tableSwitchKey, configObj.getBoolean("switch"))
                    .putInt(tableProtectTimeKey, configObj.getInt("protect_time"))
                    .putInt(tableIntervalKey, configObj.getInt("interval_time"))
                    .putInt(tableDayNumKey, configObj.getInt("per_day_num"))
                    .putInt(tableTotalNumKey, configObj.getInt("total_num"))
                    .apply();
        } catch (JSONException e) {
        }
    }

    public static boolean isTableSwitchOn() {
        // Defaults until a config arrives: switch off, a 6 h protect time, a 10 h interval, 2 per
        // day and 6 in total.
        return prefs.getBoolean(tableSwitchKey, false);
    }

    public static int getTableProtectTime() {
        return prefs.getInt(tableProtectTimeKey, 6);
    }

    public static int getTableIntervalTime() {
        return prefs.getInt(tableIntervalKey, 10);
    }

    public static int getTableDayNum() {
        return prefs.getInt(tableDayNumKey, 2);
    }

    public static int getTableTotalNum() {
        return prefs.getInt(tableTotalNumKey, 6);
    }
}
