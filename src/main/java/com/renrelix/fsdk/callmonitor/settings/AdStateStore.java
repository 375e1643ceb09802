package com.renrelix.fsdk.callmonitor.settings;

import android.content.Context;

import com.renrelix.fsdk.ad.ui.AdUiManager;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.CachePrefs;

/**
 * The SDK's stored state: consent, switches, first run time, and the per-number report flags.
 */
public class AdStateStore {
    static final String KEY_SDK_DISABLED = "sdk_disabled";
    private static final AdStateStore instance = new AdStateStore();

    public static AdStateStore getInstance() {
        return instance;
    }

    public String getAppLabel() {
        Context context = RenreLixSdk.getContext();
        if (context == null) {
            return null;
        }
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** True while a card for this number is on screen. */
    public boolean isShown(String number) {
        return AdUiManager.getInstance().isShowing(number);
    }

    public boolean getBooleanPref(String key, boolean defValue) {
        return CachePrefs.getBoolean(key, defValue);
    }

    public void putBooleanPref(String key, boolean value) {
        CachePrefs.putBoolean(key, value);
    }

    /** The label the user reported the number as spam under on a card, or null. */
    public String getSpamLabel(String number) {
        return CachePrefs.getString("spam_label_" + number, null);
    }

    public void putSpamLabel(String number, String label) {
        CachePrefs.putString("spam_label_" + number, label);
    }

    public long getFirstTime() {
        return CachePrefs.getLong("first_time", 0);
    }

    /** Only the first call stores the time. */
    public void recordFirstTime() {
        if (getFirstTime() <= 0) {
            CachePrefs.putLong("first_time", System.currentTimeMillis());
        }
    }

    /** Hours after the first run before any card shows; 0 means none. */
    public int getAdWaitingTime() {
        return CachePrefs.getInt("ad_waiting_time", 0);
    }

    /** The developer's switch, ConsentSettings.setAdDevConfig. */
    public boolean isAdDevConfigEnabled() {
        return CachePrefs.getBoolean("adDev_config", true);
    }

    public boolean hasSdkDisableFlag() {
        return CachePrefs.contains(KEY_SDK_DISABLED);
    }

    public boolean isSdkEnabled() {
        return !CachePrefs.getBoolean(KEY_SDK_DISABLED, false);
    }

    public boolean isUserAccepted() {
        return CachePrefs.getBoolean("user_accepted", false);
    }

    public boolean isFloatViewDisabled() {
        return CachePrefs.getBoolean("float_view_disabled", false);
    }

    /** The user's switch when set, else on. */
    public boolean isSdkAllowed() {
        return !hasSdkDisableFlag() || isSdkEnabled();
    }
}
