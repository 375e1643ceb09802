package com.daldato.outergame.clean;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the running processes that ActivityManager reports, measures their memory and kills them.
 * This app's own process is never listed.
 */
public class CleanManager {

    public static List<ProcessItem> getRunningProcesses() {
        Context context = ActivityThread.currentApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        List<ProcessItem> items = new ArrayList<ProcessItem>();
        if (running == null) {
            return items;
        }
        PackageManager pm = context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo info : running) {
            String packageName = info.pkgList != null && info.pkgList.length > 0
                    ? info.pkgList[0] : info.processName;
            if (packageName == null || packageName.equals(context.getPackageName())) {
                continue;
            }
            ProcessItem item = new ProcessItem();
            item.packageName = packageName;
            item.pid = info.pid;
            try {
                item.icon = pm.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                item.icon = pm.getDefaultActivityIcon();
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Sets the item's memory to the total PSS of its process, in bytes.
     */
    public static void updateMemory(ActivityManager am, ProcessItem item) {
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{item.pid});
        item.memory = infos != null && infos.length > 0 && infos[0] != null
                ? infos[0].getTotalPss() * 1024 : 0;
    }

    public static void killProcesses(Context context, List<ProcessItem> items) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ProcessItem item : items) {
            am.killBackgroundProcesses(item.packageName);
        }
    }
}
