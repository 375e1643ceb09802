package com.dl.shell.scenerydispatcher.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.dl.shell.scenerydispatcher.c.InstalledAppInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True while the user restricts this app's background data. */
    public static boolean isNetworkLimited(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** The other installed apps that carry this SDK, with no priority assigned yet. */
    public static List<InstalledAppInfo> getInstalledApps(Context context) {
        List<InstalledAppInfo> list = new ArrayList<>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
            if (!app.packageName.equals(context.getPackageName())
                    && app.metaData != null && app.metaData.containsKey("scenery_priority")) {
                InstalledAppInfo info = new InstalledAppInfo();
                info.pkgName = app.packageName;
                list.add(info);
            }
        }
        return list;
    }

    /** Reads each app's priority and register time from its manifest meta-data. */
    public static void updateAppInfos(Context context, List<InstalledAppInfo> list) {
        for (InstalledAppInfo info : list) {
            try {
                Bundle meta = context.getPackageManager()
                        .getApplicationInfo(info.pkgName, PackageManager.GET_META_DATA).metaData;
                info.priority = meta.getInt("scenery_priority", Integer.MAX_VALUE);
                info.registerTime = meta.getInt("scenery_register_time", -1);
            } catch (PackageManager.NameNotFoundException e) {
                info.priority = Integer.MAX_VALUE;
            }
        }
    }

    /** The Play Store referrer naming this app as source and the entry as medium. */
    public static String getReferrer(Context context, String entry, String campaign) {
        return Uri.encode("utm_source=" + context.getPackageName() + "&utm_medium=" + entry
                + "&utm_campaign=" + campaign);
    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
