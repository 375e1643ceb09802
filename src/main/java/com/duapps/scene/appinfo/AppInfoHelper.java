package com.duapps.scene.appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches the labels of the installed apps (by package) and of their launcher activities (by class).
 */
public class AppInfoHelper {
    private static final Map<String, String> appLabels = new HashMap<String, String>();
    private static final Map<String, String> activityLabels = new HashMap<String, String>();

    public static synchronized void loadAppInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        appLabels.clear();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            appLabels.put(info.packageName, String.valueOf(info.loadLabel(pm)));
        }
    }

    public static synchronized void loadActivityLabels(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activityLabels.clear();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            activityLabels.put(info.activityInfo.name, String.valueOf(info.loadLabel(pm)));
        }
    }
}
