package com.wellevex.security;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.wellevex.activity.dialog.UserStatisticsSettingOverlayActivity;

/**
 * The usage-access permission that the lock needs to see which app is in front.
 */
public class UsageStatUtils {
    public static boolean needsUsagePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isUsageStatCheckNeeded() {
        return needsUsagePermission();
    }

    public static boolean hasUsagePermission(Context context) {
        if (!needsUsagePermission()) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasUsageStatPermission(Context context) {
        return hasUsagePermission(context);
    }

    /**
     * Opens the usage-access settings with the guide over them, and brings the activity back once
     * access is granted.
     */
    public static class UsageStatGuard implements AppOpsManager.OnOpChangedListener {
        private final Activity activity;
        private AppOpsManager appOps;

        public UsageStatGuard(Activity activity) {
            this.activity = activity;
        }

        public void start() {
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            activity.startActivity(new Intent(activity, UserStatisticsSettingOverlayActivity.class));
            startWatching();
        }

        public void stop() {
            stopWatching();
        }

        public void startWatching() {
            appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, activity.getPackageName(), this);
        }

        public void stopWatching() {
            if (appOps != null) {
                appOps.stopWatchingMode(this);
                appOps = null;
            }
        }

        @Override
        public void onOpChanged(String op, String packageName) {
            if (hasUsagePermission(activity)) {
                stopWatching();
                activity.startActivity(new Intent(activity, activity.getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
