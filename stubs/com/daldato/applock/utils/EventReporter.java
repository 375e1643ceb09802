// Stand-in for the app lock's analytics reporter. There is no analytics server here: each event
// is written to the log.
package com.daldato.applock.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class EventReporter {
    public static void logEvent(String key, JSONObject value) {
        Log.d("EventReporter", key + " " + value);
    }

    public static void reportEvent(Context context, String category, String key) {
        Log.d("EventReporter", category + " " + key);
    }
}
