/*
 * Stand-in for the Facebook SDK's initialisation entry (com.facebook.FacebookSdk): keeps the
 * application context that the share calls use; no Facebook service is reached.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
