/*
 * Stand-in for the app's exit ad (an outside ad service, not rebuilt): there is no exit ad, so
 * canShow() is false and back goes on to the lock screen guide or closes the page.
 */
package com.zalratec.popcollage.lockscreen.exit;

import android.app.Activity;

public class ExitAdManager {

    public static boolean canShow() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
