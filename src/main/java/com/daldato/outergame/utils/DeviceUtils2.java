package com.daldato.outergame.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device checks of the cleaner's ad.
 */
public class DeviceUtils2 {

    /**
     * An ad is skipped when the device has no connected network.
     */
    public static boolean shouldSkipAd(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
