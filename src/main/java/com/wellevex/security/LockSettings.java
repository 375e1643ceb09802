package com.wellevex.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Base64;

import com.wellevex.AppContextHolder;
import com.wellevex.base.LockPreferences;
import com.wellevex.receiver.GeneralBroadcastReceiver;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The lock's password and its guard against guessing: wrong entries are counted, and each time
 * they reach {@link #getInputErrorLimit()} input is locked out for {@link #LOCKOUT_MILLIS}. Also
 * the unlock mode and delay, the verify state and the recovery account. The names that the
 * screens use for one value all read and write that one value.
 */
public class LockSettings {
    /** The application context that the settings were last read with. */
    public static Context mAppContext;

    public static final int INPUT_ERROR_LIMIT = 5;
    public static final long LOCKOUT_MILLIS = 30000;

    private static final String PASSWORD = "password";
    private static final String ERROR_COUNT = "error_count";
    private static final String LOCKOUT_START = "lockout_start";
    private static final String NEEDS_VERIFY = "needs_verify";

    private static SharedPreferences prefs() {
        mAppContext = AppContextHolder.getInstance().getApp();
        return LockPreferences.prefs(mAppContext);
    }

    private static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // ---- password

    public static boolean isPasswordSet() {
        return prefs().getString(PASSWORD, null) != null;
    }

    public static boolean hasPassword() {
        return isPasswordSet();
    }

    /** Stores a random salt and the password's PBKDF2 hash, never the password itself. */
    public static void setPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        prefs().edit().putString(PASSWORD, Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
                + Base64.encodeToString(hash(password, salt), Base64.NO_WRAP)).apply();
        LockPreferences.setPasswordReady(mAppContext, true);
    }

    public static boolean verifyPassword(String password) {
        String stored = prefs().getString(PASSWORD, null);
        int colon = stored == null ? -1 : stored.indexOf(':');
        return colon > 0 && password != null && MessageDigest.isEqual(
                Base64.decode(stored.substring(colon + 1), Base64.NO_WRAP),
                hash(password, Base64.decode(stored.substring(0, colon), Base64.NO_WRAP)));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getLockType() {
        return LockPreferences.getLockType(prefsContext());
    }

    private static Context prefsContext() {
        prefs();
        return mAppContext;
    }

    // ---- wrong entries and lockout

    public static int getErrorCount() {
        return prefs().getInt(ERROR_COUNT, 0);
    }

    public static int getFailedAttempts() {
        return getErrorCount();
    }

    public static int getFailedCount() {
        return getErrorCount();
    }

    public static int getInputErrorCount() {
        return getErrorCount();
    }

    /** Counts a wrong entry; reaching the limit starts a lockout. */
    public static void recordWrongAttempt() {
        if (prefs().contains(LOCKOUT_START) && getRemainLockMillis() <= 0) {
            resetErrorCount();
        }
        prefs().edit().putInt(ERROR_COUNT, getErrorCount() + 1).apply();
        checkFailedAttempts();
    }

    public static void recordFailedAttempt() {
        recordWrongAttempt();
    }

    public static void onUnlockFailure() {
        recordWrongAttempt();
    }

    /** Starts a lockout when the limit is reached and none is running. */
    public static void checkFailedAttempts() {
        if (getErrorCount() >= INPUT_ERROR_LIMIT && getRemainLockMillis() <= 0) {
            prefs().edit().putLong(LOCKOUT_START, SystemClock.elapsedRealtime()).apply();
        }
    }

    public static void handleFailedAttempt() {
        checkFailedAttempts();
    }

    public static void resetErrorCount() {
        prefs().edit().remove(ERROR_COUNT).remove(LOCKOUT_START).apply();
    }

    public static void resetInputErrors() {
        resetErrorCount();
    }

    public static void resetFailedAttempts() {
        resetErrorCount();
    }

    public static void clearWrongAttempts() {
        resetErrorCount();
    }

    public static void clearFailures() {
        resetErrorCount();
    }

    public static void onUnlockSuccess() {
        resetErrorCount();
    }

    /** Counted on the clock since boot; a restart ends a lockout. */
    public static long getRemainLockMillis() {
        SharedPreferences prefs = prefs();
        long since = SystemClock.elapsedRealtime() - prefs.getLong(LOCKOUT_START, 0);
        if (!prefs.contains(LOCKOUT_START) || since < 0) {
            return 0;
        }
        return Math.max(0, LOCKOUT_MILLIS - since);
    }

    public static long getRemainingLockTime() {
        return getRemainLockMillis();
    }

    public static long getLockRemainingTime() {
        return getRemainLockMillis();
    }

    /** Whether wrong entries are limited at all. */
    public static boolean isInputLimited() {
        return getInputErrorLimit() > 0;
    }

    public static boolean isLockoutActive() {
        return isInputLimited();
    }

    public static int getInputErrorLimit() {
        return INPUT_ERROR_LIMIT;
    }

    public static int getRemainingTries() {
        return Math.max(0, getInputErrorLimit() - getErrorCount());
    }

    public static int getRecentErrorCount() {
        return getRemainingTries();
    }

    // ---- intruder records

    public static boolean isIntruderCaptureEnabled() {
        return prefs().getBoolean("intruder_capture", false);
    }

    public static int getIntruderCount() {
        return getErrorCount();
    }

    public static int getIntruderLimit() {
        return prefs().getInt("intruder_limit", 3);
    }

    public static void resetIntruderCount() {
        resetErrorCount();
    }

    public static long getLastIntruderTime() {
        return prefs().getLong("intruder_time", 0);
    }

    public static void setLastIntruderTime(long time) {
        prefs().edit().putLong("intruder_time", time).apply();
    }

    // ---- lock and verify state

    public static boolean isLockEnabled() {
        return !LockPreferences.isLockDisabled(prefsContext());
    }

    public static boolean isTargetAvailable() {
        return isLockEnabled();
    }

    public static boolean isEncryptionEnabled() {
        return isLockEnabled();
    }

    public static boolean isLockSuspended() {
        return AppContextHolder.getInstance().isLockSuspended();
    }

    /** verifying: a lock screen is up for another app; needsVerify: its password is still due. */
    public static void setVerifyState(boolean verifying, boolean needsVerify) {
        prefs().edit().putBoolean("verifying", verifying).putBoolean(NEEDS_VERIFY, needsVerify).apply();
    }

    public static void updateState(boolean verifying, boolean needsVerify) {
        setVerifyState(verifying, needsVerify);
    }

    public static boolean needsVerify() {
        return prefs().getBoolean(NEEDS_VERIFY, true);
    }

    /** Takes up the context of the screen that stops. */
    public static void refreshState(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static void syncState(Context context) {
        refreshState(context);
    }

    public static void onActivityStopped(Context context) {
        refreshState(context);
    }

    public static void onResetPageStopped(Context context) {
        refreshState(context);
    }

    /** Notes when a lock screen was last left. */
    public static void saveLockState() {
        prefs().edit().putLong("last_lock_time", System.currentTimeMillis()).apply();
    }

    public static void clearTarget() {
        saveLockState();
    }

    public static void refresh() {
        prefs();
    }

    public static void markResetStarted() {
        put("reset_started", true);
    }

    public static void onResetStopped() {
        put("reset_started", false);
    }

    /** Whether a call is ringing or going on. */
    public static boolean isCallActive() {
        return GeneralBroadcastReceiver.isInCall();
    }

    // ---- settings

    public static boolean isDrawPatternHidden() {
        return prefs().getBoolean("hide_pattern", false);
    }

    public static boolean isHidePattern() {
        return isDrawPatternHidden();
    }

    public static boolean isHideLockEnabled() {
        return prefs().getBoolean("hide_lock", false);
    }

    public static void setHideLockEnabled(boolean enabled) {
        put("hide_lock", enabled);
    }

    public static boolean isForegroundNotifyEnabled() {
        return prefs().getBoolean("foreground_notify", false);
    }

    /** Whether a screen left off past the relock time returns to the home screen. */
    public static boolean isReturnHomeEnabled() {
        return prefs().getBoolean("return_home", false);
    }

    public static boolean isAccessTimeEnabled() {
        return prefs().getBoolean("access_time", false);
    }

    public static void setAccessTimeEnabled(boolean enabled) {
        put("access_time", enabled);
    }

    /** "high": each app asks every time; "low": an unlocked app stays open for the delay. */
    public static String getUnlockMode() {
        return prefs().getString("unlock_mode", "high");
    }

    public static void setUnlockMode(String mode) {
        prefs().edit().putString("unlock_mode", mode).apply();
    }

    public static String getProtectionLevel() {
        return getUnlockMode();
    }

    public static Long getUnlockDelay() {
        return prefs().getLong("unlock_delay", 15000);
    }

    public static void setUnlockDelay(long delay) {
        prefs().edit().putLong("unlock_delay", delay).apply();
    }

    public static long getRelockTimeout() {
        return getUnlockDelay();
    }

    public static void setScreenOffLocked(boolean locked) {
        prefs().edit().putBoolean("screen_off_locked", locked)
                .putLong("screen_off_time", System.currentTimeMillis()).apply();
    }

    public static long getScreenOffTime() {
        return prefs().getLong("screen_off_time", 0);
    }

    public static String getAccountEmail() {
        return LockPreferences.getRecoveryAccount(prefsContext());
    }

    public static void setAccountEmail(String email) {
        prefs().edit().putString("account_email", email).apply();
    }
}
