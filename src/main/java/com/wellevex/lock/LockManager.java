package com.wellevex.lock;

import com.daldato.applock.utils.AppLockPrefs;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Marks the locked apps that the user unlocked from a lock screen's menu.
 */
public class LockManager {
    private static final LockManager sInstance = new LockManager();
    private final Set<String> unlocked = Collections.synchronizedSet(new HashSet<String>());

    public static LockManager getInstance() {
        return sInstance;
    }

    public void setUnlocked(String packageName, boolean isUnlocked) {
        if (isUnlocked) {
            unlocked.add(packageName);
        } else {
            unlocked.remove(packageName);
        }
    }

    public boolean isUnlocked(String packageName) {
        return unlocked.contains(packageName);
    }

    public void setAppLocked(String packageName, boolean locked) {
        setUnlocked(packageName, !locked);
    }

    public void setLocked(String packageName, boolean locked) {
        setAppLocked(packageName, locked);
    }

    /** Whether the package is locked through the lock core of another app of the family. */
    public boolean isLockedByAppLock(String packageName) {
        return AppLockPrefs.getInstance().getLockedPkgSet().contains(packageName);
    }
}
