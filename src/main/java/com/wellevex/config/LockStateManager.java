package com.wellevex.config;

import com.wellevex.AppContextHolder;
import com.wellevex.base.LockPreferences;

/**
 * Whether the lock is switched off as a whole.
 */
public class LockStateManager {
    private static final LockStateManager sInstance = new LockStateManager();

    public static LockStateManager getInstance() {
        return sInstance;
    }

    public boolean isLockOff() {
        return LockPreferences.isLockDisabled(AppContextHolder.getInstance().getApp());
    }
}
