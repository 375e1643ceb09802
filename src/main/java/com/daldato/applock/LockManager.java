package com.daldato.applock;

import com.daldato.applock.utils.AppLockPrefs;

/**
 * Keeps which package runs the lock's core service ({@link LockService}).
 */
public class LockManager {
    private static final LockManager sInstance = new LockManager();

    public static LockManager getInstance() {
        return sInstance;
    }

    public void setInitPkg(String pkg) {
        AppLockPrefs.getInstance().setInitPkg(pkg);
    }
}
