package com.renrelix.fsdk.callmonitor.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renrelix.fsdk.core.RenreLixSdk;

import java.util.Locale;

/**
 * Facts about the host app, read from the context that init stored (empty before init).
 */
public class AppInfo {

    /** The host app's package and version code. */
    public static class ApkInfo {
        private final String apkName;
        private final String apkVersion;

        ApkInfo(String apkName, String apkVersion) {
            this.apkName = apkName;
            this.apkVersion = apkVersion;
        }

        public String getApkName() {
            return apkName;
        }

        public String getApkVersion() {
            return apkVersion;
        }
    }

    public static String getLanguageSetting() {
        return Locale.getDefault().getLanguage();
    }

    public static String getPackageName() {
        Context context = RenreLixSdk.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getAid() {
        return DeviceIds.getAndroidId(RenreLixSdk.getContext());
    }

    public static String getAppVersionName() {
        PackageInfo info = DeviceInfoUtil.packageInfo(RenreLixSdk.getContext());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static ApkInfo getApkInfo() {
        PackageInfo info = DeviceInfoUtil.packageInfo(RenreLixSdk.getContext());
        return info == null ? new ApkInfo("", "") : new ApkInfo(info.packageName, String.valueOf(info.versionCode));
    }

    /** The manifest's app_chanel meta-data. */
    public static String getChannel() {
        Context context = RenreLixSdk.getContext();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return ai.metaData == null ? "" : String.valueOf(ai.metaData.get("app_chanel"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
