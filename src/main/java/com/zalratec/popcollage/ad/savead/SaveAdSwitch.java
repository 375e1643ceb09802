/*
 * Keeps four remote switches in the "savead" SharedPreferences: a save switch and a save-ad
 * switch, each for organic and non-organic users. saveSwitchConfig parses a JSON string and writes
 * all four keys at once. The readers pick the organic or non-organic key and return true when
 * nothing is stored.
 */
package com.zalratec.popcollage.ad.savead;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalratec.popcollage.PopCollageApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switch config of save ad
 */
public class SaveAdSwitch {
    public static final String NO_ORG_SAVE_SWITCH = "save_notorg_switch";
    public static final String ORGSAVE_SWITCH = "save_org_switch";
    public static final String NO_ORG_SAVEAD_SWITCH = "savead_notorg_switch";
    public static final String ORG_SAVEAD_SWITCH = "savead_org_switch";
    /**
     * Switches default to enabled, both when a JSON key is missing and when no value has been
     * stored yet.
     */
    private static boolean DEFAULT_SWITCH = true;

    /**
     * Parsing the switch info of save ad
     *
     * @param config switch info
     */
    public static void saveSwitchConfig(String config) {
        // A null or empty config leaves the stored values unchanged.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        try {
            // Invalid JSON throws here, before any put or apply, so the stored values survive. For
            // {"save_org_switch":false}, that key is stored as false and the other three as true,
            // overwriting any earlier false values.
            JSONObject configs = new JSONObject(config);
            editor.putBoolean(NO_ORG_SAVE_SWITCH, configs.optBoolean(NO_ORG_SAVE_SWITCH, DEFAULT_SWITCH));
            editor.putBoolean(ORGSAVE_SWITCH, configs.optBoolean(ORGSAVE_SWITCH, DEFAULT_SWITCH));
            editor.putBoolean(NO_ORG_SAVEAD_SWITCH, configs.optBoolean(NO_ORG_SAVEAD_SWITCH, DEFAULT_SWITCH));
            editor.putBoolean(ORG_SAVEAD_SWITCH, configs.optBoolean(ORG_SAVEAD_SWITCH, DEFAULT_SWITCH));
            // apply commits to memory at once and writes to disk in the background.
            editor.apply();
        } catch (JSONException e) {
        }
    }

    /**
     * Get SharedPreference
     */
    private static SharedPreferences getSharedPreferences() {
        return PopCollageApplication.getInstance().getSharedPreferences("savead", Context.MODE_PRIVATE);
    }

    /**
     * Whether or not enabling to save
     */
    public static boolean isSaveSwitchEnabled(boolean isOrg) {
        // isOrg selects the organic key; otherwise the non-organic key is read.
        if (isOrg) {
            return getSharedPreferences().getBoolean(ORGSAVE_SWITCH, DEFAULT_SWITCH);
        }
        return getSharedPreferences().getBoolean(NO_ORG_SAVE_SWITCH, DEFAULT_SWITCH);
    }

    /**
     * Whether or not enabling to display save ad
     */
    public static boolean isSaveAdSwitchEnabled(boolean isOrg) {
        if (isOrg) {
            return getSharedPreferences().getBoolean(ORG_SAVEAD_SWITCH, DEFAULT_SWITCH);
        }
        return getSharedPreferences().getBoolean(NO_ORG_SAVEAD_SWITCH, DEFAULT_SWITCH);
    }
}
