package com.daldato.applock.ad;

import org.json.JSONObject;

/**
 * The lock screen's ad limits, parsed from the remote config object that
 * {@link AdvertHelper#applyConfig(JSONObject)} is handed. Each key is the field's name; a missing
 * interval is -1, which leaves the stored one as it is.
 */
public class AdConfig {
    public boolean wifiAllowed;
    public boolean net2GAllowed;
    public boolean net3GAllowed;
    public boolean net4GAllowed;
    public boolean unknownAllowed;
    public boolean wifiClickable;
    public boolean net2GClickable;
    public boolean net3GClickable;
    public boolean net4GClickable;
    public boolean unknownClickable;
    public int showInterval;
    public int clickInterval;
    public int dailyLimitA;
    public int dailyLimitB;
    public int dailyLimitC;
    public int dailyLimitD;
    public int dailyLimitE;
    public boolean adSwitch;
    public int strategyLimit;

    public static AdConfig parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdConfig config = new AdConfig();
        config.wifiAllowed = json.optBoolean("wifiAllowed", true);
        config.net2GAllowed = json.optBoolean("net2GAllowed", true);
        config.net3GAllowed = json.optBoolean("net3GAllowed", true);
        config.net4GAllowed = json.optBoolean("net4GAllowed", true);
        config.unknownAllowed = json.optBoolean("unknownAllowed", true);
        config.wifiClickable = json.optBoolean("wifiClickable", true);
        config.net2GClickable = json.optBoolean("net2GClickable", true);
        config.net3GClickable = json.optBoolean("net3GClickable", true);
        config.net4GClickable = json.optBoolean("net4GClickable", true);
        config.unknownClickable = json.optBoolean("unknownClickable", true);
        config.showInterval = json.optInt("showInterval", -1);
        config.clickInterval = json.optInt("clickInterval", -1);
        config.dailyLimitA = json.optInt("dailyLimitA");
        config.dailyLimitB = json.optInt("dailyLimitB");
        config.dailyLimitC = json.optInt("dailyLimitC");
        config.dailyLimitD = json.optInt("dailyLimitD");
        config.dailyLimitE = json.optInt("dailyLimitE");
        config.adSwitch = json.optBoolean("adSwitch", true);
        config.strategyLimit = json.optInt("strategyLimit");
        return config;
    }

    @Override
    public String toString() {
        return "AdConfig{wifi=" + wifiAllowed + ", 2g=" + net2GAllowed + ", 3g=" + net3GAllowed
                + ", 4g=" + net4GAllowed + ", unknown=" + unknownAllowed + ", showInterval=" + showInterval
                + ", clickInterval=" + clickInterval + ", dailyLimitA=" + dailyLimitA
                + ", adSwitch=" + adSwitch + ", strategyLimit=" + strategyLimit + "}";
    }
}
