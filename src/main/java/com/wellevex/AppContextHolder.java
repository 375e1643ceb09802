package com.wellevex;

import android.app.Application;

/**
 * The app lock's hold on the application and its in-memory lock flags. The application is the
 * process's current one, which the system sets up before any of the lock's components start.
 */
public class AppContextHolder {
    private static final AppContextHolder sInstance = new AppContextHolder();

    private boolean lockRequired = true;
    private boolean lockSuspended;
    private int languageType;

    public static AppContextHolder getInstance() {
        return sInstance;
    }

    public Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isLockRequired() {
        return lockRequired;
    }

    public void setLockRequired(boolean lockRequired) {
        this.lockRequired = lockRequired;
    }

    public boolean isLockSuspended() {
        return lockSuspended;
    }

    public void setLockSuspended(boolean lockSuspended) {
        this.lockSuspended = lockSuspended;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }
}
