/*
 * Stand-in for the app's analytics service (outside code): records each event in EVENTS as
 * "key value" instead of sending it. The several call names of the app all record the same way.
 */
package com.zalratec.popcollage.utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Analytics {
    public static final List<String> EVENTS = new ArrayList<>();

    private static void record(String key, Object value) {
        synchronized (EVENTS) {
            EVENTS.add(key + " " + value);
        }
    }

    public static void init() {
    }

    public static void reportStart() {
        record("start", "");
    }

    public static void reportPageShow(int page) {
        record("page_show", page);
    }

    public static void reportShowType(int type) {
        record("show_type", type);
    }

    public static void reportEvent(String key, String value) {
        record(key, value);
    }

    public static void reportEvent(String key, JSONObject value) {
        record(key, value);
    }

    public static void reportJsonEvent(String key, JSONObject value) {
        record(key, value);
    }

    public static void sendEvent(String key, String value) {
        record(key, value);
    }

    public static void sendJsonEvent(String key, JSONObject value) {
        record(key, value);
    }

    public static void logEvent(String key, String value) {
        record(key, value);
    }

    public static void logEvent(String key, JSONObject value) {
        record(key, value);
    }

    public static void logEventValue(String key, String value) {
        record(key, value);
    }

    public static void onEvent(String key, String value) {
        record(key, value);
    }
}
