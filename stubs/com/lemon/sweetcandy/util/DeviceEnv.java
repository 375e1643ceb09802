/* Stand-in for the lock screen SDK's DeviceEnv (outside code): every device is supported. */
package com.lemon.sweetcandy.util;

import android.content.Context;

public class DeviceEnv {
    public static boolean isSupported(Context context) {
        return true;
    }
}
