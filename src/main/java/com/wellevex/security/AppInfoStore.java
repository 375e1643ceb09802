package com.wellevex.security;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.wellevex.base.LockPreferences;
import com.wellevex.model.AppInfo;
import com.wellevex.store.PackageContentValues;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of the lock list, read from the apps provider. The list starts as the installed apps
 * that the launcher shows, all unlocked.
 */
public class AppInfoStore {
    private final Context context;
    private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    public AppInfoStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Reads the rows of the apps provider again. */
    public void refresh() {
        apps.clear();
        Cursor cursor = context.getContentResolver().query(LockPreferences.getAppsUri(context),
                null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                AppInfo info = new AppInfo();
                info.packageName = cursor.getString(cursor.getColumnIndexOrThrow("packageName"));
                info.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                info.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                info.lockFlag = cursor.getInt(cursor.getColumnIndexOrThrow("lock"));
                apps.add(info);
            }
        } finally {
            cursor.close();
        }
    }

    public ArrayList<AppInfo> getApps(int type) {
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();
        for (AppInfo info : apps) {
            if (info.type == type) {
                result.add(info);
            }
        }
        return result;
    }

    public ArrayList<AppInfo> getRecords(int type) {
        return getApps(type);
    }

    public ArrayList<AppInfo> getAppsByType(int type) {
        refresh();
        return getApps(type);
    }

    public List<String> getLockedApps() {
        refresh();
        List<String> locked = new ArrayList<String>();
        for (AppInfo info : apps) {
            if (info.lockFlag == 0) {
                locked.add(info.packageName);
            }
        }
        return locked;
    }

    public String[] getLockedPackages() {
        return getLockedApps().toArray(new String[0]);
    }

    /** The installed app as a new, unlocked row of the list; null if the launcher doesn't show it. */
    public AppInfo getAppInfo(String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(packageName);
        List<ResolveInfo> found = pm.queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            return null;
        }
        AppInfo info = new AppInfo();
        info.packageName = packageName;
        info.name = String.valueOf(found.get(0).loadLabel(pm));
        return info;
    }

    /** Adds every app that the launcher shows to the list. */
    public void loadDefaults() {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo resolve : pm.queryIntentActivities(launcher, 0)) {
            AppInfo info = getAppInfo(resolve.activityInfo.packageName);
            if (info != null) {
                context.getContentResolver().insert(LockPreferences.getAppsUri(context),
                        PackageContentValues.toContentValues(info));
            }
        }
        refresh();
    }

    public void initDefaults() {
        loadDefaults();
    }

    public static void setLocked(Context context, String packageName, boolean locked) {
        ContentValues values = new ContentValues();
        values.put("lock", locked ? 0 : 1);
        context.getContentResolver().update(LockPreferences.getAppsUri(context), values,
                "packageName = ?", new String[]{packageName});
    }

    public static void updateLockFlag(Context context, String packageName, boolean locked) {
        setLocked(context, packageName, locked);
    }
}
