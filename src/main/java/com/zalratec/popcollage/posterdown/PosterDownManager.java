package com.zalratec.popcollage.posterdown;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalratec.popcollage.PopCollageApplication;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** The poster download ad switch of the config, for organic or other users; on when unset. */
    public static boolean isPosterAdEnabled(boolean organic) {
        try {
            JSONObject config = new JSONObject(prefs().getString("config", "{}"));
            return config.optBoolean(organic ? "pd_ad_org_switch" : "pd_ad_switch", true);
        } catch (JSONException e) {
            return true;
        }
    }

    public static boolean isIconVisible() {
        return prefs().getBoolean("icon_visible", false);
    }

    public static void setIconVisible(boolean visible) {
        prefs().edit().putBoolean("icon_visible", visible).apply();
    }

    /** The poster config as received; empty when none came. */
    public static String getPosterConfig() {
        return prefs().getString("config", "");
    }

    /** The keys of the templates unlocked by posters, each followed by a comma ("0,2,"). */
    public static String getUnlockRecord() {
        return prefs().getString("unlock_record", "");
    }

    public static void saveUnlockRecord(String record) {
        prefs().edit().putString("unlock_record", record).apply();
    }
}
