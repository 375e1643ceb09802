/*
 * Reads and writes the grid SDK's persisted settings and records in one SharedPreferences file,
 * named by the app package plus "_sp_file_grid" and opened in private mode. Each method builds a
 * key from a fixed prefix plus, where given, a sid and package name, and getters supply a default
 * when the key is absent. The data covers install and pull times, cached cloud ad data per sid,
 * protection periods, per-package show counters and flags, the last preset app click and the last
 * recommendation click. Setters use apply except setSdkApi, which uses commit, and a null context
 * is replaced by the application context from GridConfig.
 */
package com.dl.shell.grid;

import android.content.Context;
import android.content.SharedPreferences;

import com.dl.shell.scenerydispatcher.utils.LogHelper;
import com.dl.shell.grid.download.AdData;

/**
 * SDK Grid相关SharedPreference在此进行操作
 */
public class GridPrefs {
    /**
     * Opened once and shared by every method for the life of the process.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * The file name comes from the first call; later calls return the cached instance whatever
     * extra they pass, and every method here passes "_sp_file_grid", so all reach the same file.
     */
    private static SharedPreferences getPrefs(Context context, String extra) {
        if (context == null) {
            context = GridConfig.getAppContext();
        }
        if (mSharedPreferences == null) {
            // MODE_PRIVATE limits the file to this app.
            mSharedPreferences = context.getSharedPreferences(context.getPackageName() + extra, Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    /**
     * 记录安装时间
     */
    public static void setInstallTime(Context context, long installTime) {
        // Replaced here as well as in getPrefs because the key itself uses this context's package
        // name.
        if (context == null) {
            context = GridConfig.getAppContext();
        }
        // Key is the prefix followed by the package name, e.g. "shell_private_key_install_time" +
        // "a.b" gives "shell_private_key_install_timea.b".
        getPrefs(context, "_sp_file_grid").edit().putLong("shell_private_key_install_time"
                + context.getPackageName(), installTime).apply();
    }

    /**
     * 获取安装时间
     */
    public static long getInstallTime(Context context) {
        if (context == null) {
            context = GridConfig.getAppContext();
        }
        // -1 means no install time was recorded.
        return getPrefs(context, "_sp_file_grid").getLong("shell_private_key_install_time" +
                context.getPackageName(), -1);
    }

    /**
     * 记录每次拉取失败的时候，客户端的时间
     */
    public static void setPullFailTime(Context context, int sid, long pullFailTime) {
        // The sid is appended with no separator, so sid 12 gives
        // "shell_private_key_pullfail_clienttime12".
        getPrefs(context, "_sp_file_grid").edit().putLong("shell_private_key_pullfail_clienttime" +
                sid, pullFailTime).apply();
    }

    /**
     * 取出最后一次成功拉取的时间
     */
    public static long getPullSuccessTime(Context context, int sid) {
        // 0 when no successful pull has been stored for this sid.
        return getPrefs(context, "_sp_file_grid").getLong("shell_private_key_pullsuccess_clienttime" +
                sid, 0);
    }

    /**
     * 记录每次拉取成功的时间
     */
    public static void setPullSuccessTime(Context context, int sid, long pullSuccessTime) {
        getPrefs(context, "_sp_file_grid").edit().putLong("shell_private_key_pullsuccess_clienttime" +
                sid, pullSuccessTime).apply();
    }

    /**
     * 取出最后一次拉取的时间
     */
    public static long getLatestPullTime(Context context, int sid) {
        // Unlike the other per-sid keys this one puts "_" before the sid, so sid 5 reads
        // "shell_private_key_latestpulltime_5"; setLatestPullTime must build the same string.
        return getPrefs(context, "_sp_file_grid").getLong("shell_private_key_latestpulltime" + "_"
                + sid, 0);
    }

    /**
     * 记录最后一次拉取的时间
     */
    public static void setLatestPullTime(Context context, int sid, long time) {
        getPrefs(context, "_sp_file_grid").edit().putLong("shell_private_key_latestpulltime" + "_"
                + sid, time).apply();
    }

    /**
     * 获取云端数据
     */
    public static String getCloudAdData(Context context, int sid) {
        // Empty string when nothing is cached for the sid, so callers test for emptiness rather
        // than null.
        return getPrefs(context, "_sp_file_grid").getString("shell_private_key_cloud_addata" + sid, "");
    }

    /**
     * 记录云端数据
     */
    public static void setCloudAdData(Context context, int sid, String addata) {
        getPrefs(context, "_sp_file_grid").edit().putString("shell_private_key_cloud_addata" + sid, addata).apply();
    }

    /**
     * 记录最后一次拉取时间
     */
    public static void setPullTime(Context context, int sid, long pullTime) {
        // Stored under its own pull_clienttime key, separate from the latest pull time key.
        getPrefs(context, "_sp_file_grid").edit().putLong("shell_private_key_pull_clienttime" + sid, pullTime).apply();
    }

    /**
     * 记录动态保护多久
     */
    public static void setProtectHours(Context context, int hours) {
        // Not scoped by sid: one value for the whole app.
        getPrefs(context, "_sp_file_grid").edit().putInt("shell_private_key_proid_hours", hours).apply();
    }

    /**
     * 获取动态保护多久
     */
    public static int getProtectHours(Context context) {
        // 6 when never set; getProtectTime and getNewUserProtectTime use the same default under
        // their own keys.
        return getPrefs(context, "_sp_file_grid").getInt("shell_private_key_proid_hours", 6);
    }

    /**
     * 记录保护时长
     */
    public static void setProtectTime(Context context, int time) {
        // App-wide like the protect hours, but under a different key, so the two values are
        // independent.
        getPrefs(context, "_sp_file_grid").edit().putInt("shell_private_key_protect_time", time).apply();
    }

    /**
     * 获取保护时长
     */
    public static int getProtectTime(Context context) {
        return getPrefs(context, "_sp_file_grid").getInt("shell_private_key_protect_time", 6);
    }

    /**
     * 是否显示广告
     */
    public static void setShowAd(Context context, String pkgName1, String pkgName2,
                             boolean show) {
        // Key order is pkgName2 then pkgName1, the reverse of the parameters; isShowAd builds it
        // the same way, so swapping the arguments in either call reads a different entry.
        getPrefs(context, "_sp_file_grid").edit().putBoolean("shell_private_key_show_ad"
                + pkgName2 + pkgName1, show).apply();
    }

    /**
     * 是否显示广告
     */
    public static boolean isShowAd(Context context, String pkgName1, String pkgName2) {
        // Returns true until a false is stored for this package pair.
        return getPrefs(context, "_sp_file_grid").getBoolean("shell_private_key_show_ad" +
                pkgName2 + pkgName1, true);
    }

    /**
     * 记录是否在launcher显示
     */
    public static void setLauncherShown(Context context, int sid, String pkgName,
                                        boolean show) {
        // Key starts with the sid itself: sid 3 and package "a.b" give "3a.b_launcher".
        getPrefs(context, "_sp_file_grid").edit().putBoolean(sid + pkgName +
                "_launcher", show).apply();
    }

    /**
     * 获取是否在launcher显示
     */
    public static boolean isLauncherShown(Context context, int sid, String pkgName) {
        return getPrefs(context, "_sp_file_grid").getBoolean(sid + pkgName
                + "_launcher", false);
    }

    /**
     * 记录需要显示的次数
     */
    public static void setShowCount(Context context, int sid, String pkgName, int count) {
        // Same sid-plus-package key form as the launcher flag, with the suffix "_count".
        getPrefs(context, "_sp_file_grid").edit().putInt(sid + pkgName +
                "_count", count).apply();
    }

    /**
     * 取出需要显示的次数
     */
    public static int getShowCount(Context context, int sid, String pkgName) {
        // 3 when no count has been stored.
        return getPrefs(context, "_sp_file_grid").getInt(sid + pkgName +
                "_count", 3);
    }

    /**
     * 设置已经显示的次数
     */
    public static void setAlreadyShowCount(Context context, int sid, String pkgName, int showCount) {
        // The suffix spelling must match getAlreadyShowCount exactly or stored counts are not
        // found.
        getPrefs(context, "_sp_file_grid").edit().putInt(sid + pkgName + "_alreadlyshowcount",
                showCount).apply();
    }

    /**
     * 获取已经显示的次数
     */
    public static int getAlreadyShowCount(Context context, int sid, String pkgName) {
        // 0 for a package never recorded under this sid.
        return getPrefs(context, "_sp_file_grid").getInt(sid + pkgName + "_alreadlyshowcount",
                0);
    }

    /**
     * 获取预安装app的点击时间
     */
    public static long getPresetClickTime(Context context) {
        return getPrefs(context, "_sp_file_grid").getLong("shell_private_key_preset_click_time", 0);
    }

    /**
     * 获取预安装的app的pkg
     */
    public static String getPresetPkg(Context context) {
        return getPrefs(context, "_sp_file_grid").getString("shell_private_key_preset_pkg", "");
    }

    /**
     * 获取预安装app的index
     */
    public static int getPresetIndex(Context context) {
        // -1 when no preset has been saved.
        return getPrefs(context, "_sp_file_grid").getInt("shell_private_key_preset_index", -1);
    }

    /**
     * 预安装app是否推荐
     */
    public static boolean isPresetRecommend(Context context) {
        return getPrefs(context, "_sp_file_grid").getBoolean
                ("shell_private_key_preset_recommend", false);
    }

    /**
     * 预安装是否展示ad
     */
    public static boolean isPresetShowAd(Context context) {
        return getPrefs(context, "_sp_file_grid").getBoolean
                ("shell_private_key_preset_showad", true);
    }

    /**
     * 0 when no preset has been saved.
     */
    public static int getPresetSid(Context context) {
        return getPrefs(context, "_sp_file_grid").getInt
                ("shell_private_key_preset_sid", 0);

    }

    /**
     * 记录预安装app的参数
     */
    public static void savePreset(Context context, String pkg, int sid, int index,
                                  boolean recommend, boolean showAd) {
        // All six preset values go into one editor and one apply, so readers see them together.
        SharedPreferences.Editor editor = getPrefs(context, "_sp_file_grid").edit();
        // The click time is taken at save, not passed in; getPresetClickTime reads it back and
        // gives 0 before any save.
        editor.putLong("shell_private_key_preset_click_time", System.currentTimeMillis());
        editor.putInt("shell_private_key_preset_index", index);
        editor.putString("shell_private_key_preset_pkg", pkg);
        editor.putInt("shell_private_key_preset_sid", sid);
        editor.putBoolean("shell_private_key_preset_recommend", recommend);
        editor.putBoolean("shell_private_key_preset_showad", showAd);
        editor.apply();
    }

    /**
     * 记录最终推荐的点击信息
     */
    public static void saveRecommendClick(Context context, AdData addata, int cardIndex,
                                          String entry, String type, long clickTime, boolean hasBigImage,
                                          long imageId, boolean hasAd) {
        // With no ad data nothing is written and the previous recommendation click stays readable.
        if (addata == null) {
            if (LogHelper.isLogEnabled()) {
                LogHelper.d("SDKGrid", "reportGridShow  addata=null return");
            }
        } else {
            SharedPreferences.Editor editor = getPrefs(context, "_sp_file_grid").edit();
            // Unlike savePreset, the click time comes from the caller.
            editor.putLong("shell_private_key_recommend_click_time", clickTime);
            editor.putLong("shell_private_key_recommend_click_id", addata.id);
            editor.putInt("shell_private_key_recommend_click_sid", addata.sid);
            editor.putString("shell_private_key_recommend_click_pkg", addata.pkgName);
            editor.putString("shell_private_key_recommend_click_logid", addata.logId);
            editor.putInt("shell_private_key_recommend_click_index", cardIndex);
            editor.putString("shell_private_key_recommend_click_entry", entry);
            editor.putString("shell_private_key_recommend_click_type", type);
            editor.putBoolean("shell_private_key_hasbigimage", hasBigImage);
            editor.putLong("shell_private_key_image_id", imageId);
            editor.putBoolean("shell_private_key_hasad", hasAd);

            // One apply for all eleven values, which the getRecommendClick methods, isHasAd,
            // isHasBigImage and getImageId read back one by one.
            editor.apply();
        }
    }

    /**
     * true until a recommendation click stores otherwise.
     */
    public static boolean isHasAd(Context context) {
        return getPrefs(context, "_sp_file_grid").getBoolean
                ("shell_private_key_hasad", true);

    }

    public static boolean isHasBigImage(Context context) {
        return getPrefs(context, "_sp_file_grid").getBoolean("shell_private_key_hasbigimage", false);
    }

    /**
     * 获取推荐点击的时间
     */
    public static long getRecommendClickTime(Context context) {
        return getPrefs(context, "_sp_file_grid").getLong("shell_private_key_recommend_click_time",
                0);
    }

    public static int getRecommendClickSid(Context context) {
        return getPrefs(context, "_sp_file_grid").getInt("shell_private_key_recommend_click_sid",
                0);

    }

    public static String getRecommendClickPkg(Context context) {
        return getPrefs(context, "_sp_file_grid").getString("shell_private_key_recommend_click_pkg",
                "");

    }

    public static String getRecommendClickLogId(Context context) {
        return getPrefs(context, "_sp_file_grid").getString("shell_private_key_recommend_click_logid",
                "");

    }

    public static long getRecommendClickId(Context context) {
        return getPrefs(context, "_sp_file_grid").getLong("shell_private_key_recommend_click_id",
                0);

    }

    /**
     * -1 until a recommendation click has been saved; the other click getters default to 0 or an
     * empty string.
     */
    public static int getRecommendClickIndex(Context context) {
        return getPrefs(context, "_sp_file_grid").getInt("shell_private_key_recommend_click_index",
                -1);

    }

    /**
     * -1 means no count has been stored for this sid; setDataPipeCount writes the same key.
     */
    public static int getDataPipeCount(Context context, int sid) {
        return getPrefs(context, "_sp_file_grid").getInt("shell_private_key_datapipe_count" + sid,
                -1);
    }

    /**
     * 设置新用户的保护时间
     */
    public static void setNewUserProtectTime(Context context, int sid, int newUserProtectTime) {
        // Per-sid counterpart of the app-wide protect values, read back by getNewUserProtectTime.
        getPrefs(context, "_sp_file_grid").edit().putInt("shell_private_key_new_user_protect_time" +
                sid, newUserProtectTime).apply();
    }

    /**
     * 获取新用户的保护时间
     */
    public static int getNewUserProtectTime(Context context, int sid) {
        return getPrefs(context, "_sp_file_grid").getInt("shell_private_key_new_user_protect_time" +
                sid, 6);
    }

    /**
     * 设置保护时间的时间戳
     */
    public static void setProtectTimestamp(Context context, int sid, long protectTime) {
        getPrefs(context, "_sp_file_grid").edit().putLong("shell_private_key_protect_timestamp" +
                sid, protectTime).apply();
    }

    /**
     * 获取保护时间的时间戳
     */
    public static long getProtectTimestamp(Context context, int sid) {
        // -1 when no timestamp has been stored for the sid.
        return getPrefs(context, "_sp_file_grid").getLong("shell_private_key_protect_timestamp" +
                sid, -1);
    }

    /**
     * 设置对应sid的计数
     */
    public static void setDataPipeCount(Context context, int sid, int count) {
        getPrefs(context, "_sp_file_grid").edit().putInt("shell_private_key_datapipe_count" +
                sid, count).apply();
    }

    /**
     * 卡片展现类型
     */
    public static int getShowType(Context context, int sid) {
        // 1 for any sid without a stored show type.
        return getPrefs(context, "_sp_file_grid").getInt("shell_private_key_showtype" + sid,
                1);
    }

    /**
     * 卡片展现类型
     */
    public static void setShowType(Context context, int sid, int showType) {
        getPrefs(context, "_sp_file_grid").edit().putInt("shell_private_key_showtype"
                + sid, showType).apply();
    }

    /**
     * 获取点击的入口
     */
    public static String getRecommendClickEntry(Context context) {
        return getPrefs(context, "_sp_file_grid").getString("shell_private_key_recommend_click_entry",
                "");
    }

    /**
     * 获取点击的类型
     */
    public static String getRecommendClickType(Context context) {
        return getPrefs(context, "_sp_file_grid").getString("shell_private_key_recommend_click_type",
                "");
    }

    /**
     * 获取图片id
     */
    public static long getImageId(Context context) {
        return getPrefs(context, "_sp_file_grid").getLong("shell_private_key_image_id",
                0);
    }

    /**
     * 设置展示localdetail
     */
    public static void setShowLocalDetail(Context context, boolean showLocalDetail) {
        getPrefs(context, "_sp_file_grid").edit().putBoolean("shell_private_key_show_local_detail",
                showLocalDetail).apply();
    }

    /**
     * 是否展示localdetail
     */
    public static boolean isShowLocalDetail(Context context) {
        // The general local-detail flag defaults to true, while the card flag below defaults to
        // false.
        return getPrefs(context, "_sp_file_grid").getBoolean("shell_private_key_show_local_detail",
                true);
    }

    /**
     * 设置卡片展现localdetail
     */
    public static void setShowCardLocalDetail(Context context, boolean showLocalDetail) {
        getPrefs(context, "_sp_file_grid").edit().putBoolean("shell_private_key_show_card_local_detail",
                showLocalDetail).apply();
    }

    /**
     * 获取卡片展现localdetail
     */
    public static boolean isShowCardLocalDetail(Context context) {
        return getPrefs(context, "_sp_file_grid").getBoolean("shell_private_key_show_card_local_detail",
                false);
    }

    /**
     * 获取sdkapi
     */
    public static int getSdkApi(Context context, int sid, String pkg) {
        // Same key form as the per-package counters: sid 3 and "a.b" give "3a.b_sdkapi"; -1 when
        // unset.
        return getPrefs(context, "_sp_file_grid").getInt(sid + pkg
                + "_sdkapi", -1);
    }

    /**
     * 设置sdkapi
     */
    public static void setSdkApi(Context context, int sid, String pakegName, int sdkapi) {
        // commit writes synchronously on the calling thread, unlike the apply used elsewhere; its
        // boolean result is ignored.
        getPrefs(context, "_sp_file_grid").edit().putInt(sid + pakegName +
                "_sdkapi", sdkapi).commit();
    }

}
