package com.wellevex.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

/**
 * The app lock's stored settings and the names of its broadcasts and of its apps provider. The
 * lock type, password type, password style and lock mode are one setting: 0 pattern, 1 PIN.
 */
public class LockPreferences {
    private static final String PASSWORD_STYLE = "password_style";
    private static final String THEME_PACKAGE = "theme_package";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static String action(Context context, String name) {
        return context.getPackageName() + ".applock.action." + name;
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getPasswordStyle(Context context) {
        return prefs(context).getInt(PASSWORD_STYLE, 0);
    }

    public static void setPasswordStyle(Context context, int style) {
        putInt(context, PASSWORD_STYLE, style);
    }

    public static int getLockType(Context context) {
        return getPasswordStyle(context);
    }

    public static void setLockType(Context context, int type) {
        setPasswordStyle(context, type);
    }

    public static int getPasswordType(Context context) {
        return getPasswordStyle(context);
    }

    public static int getLockMode(Context context) {
        return getPasswordStyle(context);
    }

    public static void setLockTypeChanged(Context context, boolean changed) {
        putBoolean(context, "lock_type_changed", changed);
    }

    public static Uri getAppsUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".applock.apps/apps_lock");
    }

    public static Uri getAppContentUri(Context context) {
        return getAppsUri(context);
    }

    public static String getLockChangedAction(Context context) {
        return action(context, "LOCK_CHANGED");
    }

    public static String getLockStateAction(Context context) {
        return getLockChangedAction(context);
    }

    public static String getUnlockAction(Context context) {
        return action(context, "UNLOCK");
    }

    public static String getRefreshAction(Context context) {
        return action(context, "REFRESH");
    }

    public static String getSwitchListAction(Context context) {
        return action(context, "SWITCH_LIST");
    }

    public static String getThemeAction(Context context) {
        return action(context, "APPLY_THEME");
    }

    public static void applyTheme(Context context, String themePackage) {
        prefs(context).edit().putString(THEME_PACKAGE, themePackage).apply();
    }

    public static String getThemePackage(Context context) {
        return prefs(context).getString(THEME_PACKAGE, null);
    }

    public static String getThemePackageName(Context context) {
        return getThemePackage(context);
    }

    public static String getThemeKey(Context context) {
        return getThemePackage(context);
    }

    /** The input method in use, "" when none is known. */
    public static String getImePackage(Context context) {
        String ime = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return ime == null ? "" : ime;
    }

    public static boolean isCustomIconEnabled(Context context) {
        return getBoolean(context, "custom_icon", false);
    }

    public static boolean isBlurEnabled(Context context) {
        return getBoolean(context, "blur", false);
    }

    public static void setLockActive(Context context, boolean active) {
        putBoolean(context, "lock_active", active);
    }

    public static void setLockShowing(Context context, boolean showing) {
        putBoolean(context, "lock_showing", showing);
    }

    public static boolean isShortcutPending(Context context) {
        return getBoolean(context, "shortcut_pending", true);
    }

    public static void setShortcutPending(Context context, boolean pending) {
        putBoolean(context, "shortcut_pending", pending);
    }

    public static void setResetRequested(Context context, boolean requested) {
        putBoolean(context, "reset_requested", requested);
    }

    public static void setResetDone(Context context, boolean done) {
        putBoolean(context, "reset_done", done);
    }

    public static boolean isPasswordSaved(Context context) {
        return getBoolean(context, "password_ready", false);
    }

    public static void setPasswordReady(Context context, boolean ready) {
        putBoolean(context, "password_ready", ready);
    }

    public static String getRecoveryAccount(Context context) {
        return prefs(context).getString("account_email", null);
    }


    public static boolean isLockDisabled(Context context) {
        return getBoolean(context, "lock_disabled", false);
    }

    public static void setLockDisabled(Context context, boolean disabled) {
        putBoolean(context, "lock_disabled", disabled);
    }

    public static boolean isLockUsed(Context context) {
        return getBoolean(context, "lock_used", false);
    }

    public static void setLockUsed(Context context, boolean used) {
        putBoolean(context, "lock_used", used);
    }

    public static boolean isNewAppLockEnabled(Context context) {
        return getBoolean(context, "new_app_lock", false);
    }

    public static void setNewAppLockEnabled(Context context, boolean enabled) {
        putBoolean(context, "new_app_lock", enabled);
    }

    public static boolean isSwitchListDisabled(Context context) {
        return getBoolean(context, "switch_list_disabled", false);
    }

    public static void setSwitchListDisabled(Context context, boolean disabled) {
        putBoolean(context, "switch_list_disabled", disabled);
    }

    public static int getCoverState(Context context, String packageName) {
        return prefs(context).getInt("cover_" + packageName, 0);
    }

    public static void setCoverState(Context context, String packageName, int state) {
        putInt(context, "cover_" + packageName, state);
    }

    /** The package left out of the app list: this app itself. */
    public static String getExcludedPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getGuideShowCount(Context context) {
        return getInt(context, "guide_show_count");
    }

    public static void setGuideShowCount(Context context, int count) {
        putInt(context, "guide_show_count", count);
    }

    public static void setDelayLockFlag(Context context, boolean flag) {
        putBoolean(context, "delay_lock", flag);
    }

    public static void setCallLogHidden(Context context, boolean hidden) {
        putBoolean(context, "call_log_hidden", hidden);
    }

    public static boolean shouldKeepAlive(Context context) {
        return getBoolean(context, "keep_alive", true);
    }

    public static void resetKeepAlive(Context context) {
        putBoolean(context, "keep_alive", false);
    }
}
