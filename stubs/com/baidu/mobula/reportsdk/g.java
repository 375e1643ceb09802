/*
 * Stand-in for the report SDK's obfuscated environment class com.baidu.mobula.reportsdk.g (outside
 * code): gives the app's license, read from the manifest meta-data "app_license".
 */
package com.baidu.mobula.reportsdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class g {
    private final Context context;

    private g(Context context) {
        this.context = context.getApplicationContext();
    }

    public static g aD(Context context) {
        return new g(context);
    }

    public String getLicense() {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("app_license");
        } catch (Exception e) {
            return null;
        }
    }
}
