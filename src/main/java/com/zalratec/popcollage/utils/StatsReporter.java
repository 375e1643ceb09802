package com.zalratec.popcollage.utils;

import org.json.JSONObject;

/** Another call name of the app's analytics: the events go to Analytics. */
public class StatsReporter {

    public static void reportEvent(String key, JSONObject value) {
        Analytics.reportEvent(key, value);
    }
}
