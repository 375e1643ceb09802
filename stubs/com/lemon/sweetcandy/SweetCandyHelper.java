/*
 * Stand-in for the lock screen SDK's SweetCandyHelper (com.lemon.sweetcandy, outside code): told
 * that the app is launched from the lock screen; there is no lock screen here to dismiss.
 */
package com.lemon.sweetcandy;

import android.content.Context;

public class SweetCandyHelper {
    public static void onLaunchApp(Context context) {
    }
}
