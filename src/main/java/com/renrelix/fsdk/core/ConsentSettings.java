/*
 * Stores and reads consent and ad-test settings in CachePrefs, but only once the SDK has a
 * context. Before init, writes are dropped and isUserAccepted returns false.
 */
package com.renrelix.fsdk.core;

import android.content.Context;

import com.renrelix.fsdk.provider.CachePrefs;

public class ConsentSettings {


    public static void markUserAccepted() {
        Context ctx = RenreLixSdk.getContext();
        if (ctx != null) {
            CachePrefs.putBoolean("user_accepted", true);
        }
    }

    public static boolean isUserAccepted() {
        Context context = RenreLixSdk.getContext();
        return context != null && CachePrefs.getBoolean("user_accepted", false);
    }

    public static void setAdDevConfig(boolean adDev) {
        if (RenreLixSdk.getContext() != null) {
            CachePrefs.putBoolean("adDev_config", adDev);
        }
    }

    public static void setAdTotal(int total) {
        if (RenreLixSdk.getContext() != null) {
            // Stored under dev_adTotal exactly as given, including zero or negative values.
            CachePrefs.putInt("dev_adTotal", total);
        }
    }

}
