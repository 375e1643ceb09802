package com.wellevex.listview;

import com.wellevex.model.AppInfo;

import java.util.Comparator;

/**
 * Locked apps (lockFlag 0) before unlocked ones.
 */
public class LockStateComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo a, AppInfo b) {
        return a.lockFlag - b.lockFlag;
    }
}
