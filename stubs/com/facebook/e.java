// Stand-in for the Facebook SDK's entry class (obfuscated `e`, outside code that can't be had):
// iy(context) is the SDK initialisation; it keeps the application context.
package com.facebook;

import android.content.Context;

public class e {

    private static Context applicationContext;

    public static synchronized void iy(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
