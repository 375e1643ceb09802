// Stand-in for the app lock's usage statistics reporter. There is no statistics server here: each
// report is written to the log.
package com.wellevex.stats;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class StatsReporter {
    private static final StatsReporter sInstance = new StatsReporter();
    private int mode;

    public static StatsReporter getInstance(Context context) {
        return sInstance;
    }

    private void log(String category, Object key, Object value) {
        Log.d("StatsReporter", mode + " " + category + " " + key + " " + value);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void reportStart() {
        log("start", "", "");
    }

    public void reportLaunch(int value) {
        log("launch", "", value);
    }

    public void report(String category, String key, int value) {
        log(category, key, value);
    }

    public void reportEvent(String category, String key, int value) {
        log(category, key, value);
    }

    public void reportCount(String category, String key, int value) {
        log(category, key, value);
    }

    public void reportOnce(String category, String key, int value) {
        log(category, key, value);
    }

    public void reportStatus(String category, String key, int value) {
        log(category, key, value);
    }

    public void reportFlag(String category, String key, boolean value) {
        log(category, key, value);
    }

    public void record(String category, String key, int value) {
        log(category, key, value);
    }

    public void record(String category, JSONObject value) {
        log(category, "", value);
    }
}
