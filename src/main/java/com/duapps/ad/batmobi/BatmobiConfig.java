/*
 * Reads the ad SDK app id from the batmobi_appid meta-data entry of this app's manifest, returning
 * null when the package lookup fails or the bundle or entry is missing.
 */
package com.duapps.ad.batmobi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class BatmobiConfig {
	/**
	 * 直接获取Batmobi AppId
	 */
	public static String getAppId(Context context) {
		String appid = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				appid = bundle.getString("batmobi_appid");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return appid;
	}
}
