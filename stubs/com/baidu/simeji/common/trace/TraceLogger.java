/*
 * Stand-in for the trace service's logger: writes the traced events to the debug log.
 */
package com.baidu.simeji.common.trace;

import android.os.Bundle;
import android.util.Log;

public class TraceLogger {

    public static boolean enabled;

    public static void logEvent(String name, Bundle bundle) {
        if (enabled) {
            Log.d("TraceLogger", "begin " + name + " " + bundle);
        }
    }

    public static void logEventEnd(String name, Bundle bundle) {
        if (enabled) {
            Log.d("TraceLogger", "end " + name + " " + bundle);
        }
    }
}
