package com.wellevex.data;

import android.content.Context;
import android.telecom.TelecomManager;

import com.wellevex.security.AppInfoStore;

/**
 * What the lock list holds: how many apps are locked, and whether the phone app is among them,
 * which puts calls under the lock too.
 */
public class LockRecordManager {
    private final Context context;

    private LockRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LockRecordManager getInstance(Context context) {
        return new LockRecordManager(context);
    }

    public int getLockedAppCount() {
        return new AppInfoStore(context).getLockedApps().size();
    }

    public boolean isSystemLockEnabled() {
        String dialer = ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).getDefaultDialerPackage();
        return dialer != null && new AppInfoStore(context).getLockedApps().contains(dialer);
    }
}
