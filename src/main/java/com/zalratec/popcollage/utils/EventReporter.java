package com.zalratec.popcollage.utils;

import org.json.JSONObject;

/** Another call name of the app's analytics: the events go to Analytics. */
public class EventReporter {

    public static void reportEvent(String key, String value) {
        Analytics.reportEvent(key, value);
    }

    public static void reportJson(String key, JSONObject value) {
        Analytics.reportEvent(key, value);
    }
}
