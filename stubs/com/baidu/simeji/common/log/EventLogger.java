/*
 * Stand-in for the keyboard's event timing logger of the statistics service: off unless enabled,
 * then writes begin and end of each event to the debug log.
 */
package com.baidu.simeji.common.log;

import android.os.Bundle;
import android.util.Log;

public class EventLogger {

    public static boolean sEnabled;
    public static boolean ENABLED;

    public static void startEvent(String name, Bundle extras) {
        if (sEnabled) {
            Log.d("EventLogger", "start " + name + " " + extras);
        }
    }

    public static void endEvent(String name, Bundle extras) {
        if (sEnabled) {
            Log.d("EventLogger", "end " + name + " " + extras);
        }
    }

    public static void logEvent(String name, Bundle extras) {
        if (ENABLED) {
            Log.d("EventLogger", name + " " + extras);
        }
    }
}
