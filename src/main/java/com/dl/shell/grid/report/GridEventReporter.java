package com.dl.shell.grid.report;

import android.content.Context;

import com.dl.shell.grid.download.AdData;
import com.dl.shell.scenerydispatcher.utils.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Show and click reports of grid ads. Each report is logged and queued in {@link #EVENTS}; the
 * stats server they are uploaded to is not part of this build.
 */
public class GridEventReporter {
    public static final List<String> EVENTS = new ArrayList<>();

    public static void report(String key, Object... values) {
        String event = key + " " + Arrays.toString(values);
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        DebugLog.d("SDKGrid", event);
    }

    public static void reportShow(Context context, String pkgName, int sid, int index, String entry, boolean showDetail) {
        report("grid_show", pkgName, sid, index, entry, showDetail);
    }

    public static void reportShow(Context context, AdData adData, int index, boolean hasAd) {
        report("grid_show", adData.pkgName, adData.sid, index, adData.id, hasAd);
    }

    public static void reportPresetShow(Context context, String pkgName, int adCode, int index, long value, boolean hasAd) {
        report("preset_show", pkgName, adCode, index, value, hasAd);
    }

    public static void reportPresetClick(Context context, String pkgName, int adCode, int index, long value, boolean hasAd) {
        report("preset_click", pkgName, adCode, index, value, hasAd);
    }

    public static void reportCloudShow(Context context, AdData adData, int page, int index, long value, boolean hasAd) {
        report("cloud_show", adData.pkgName, adData.adCode, adData.id, page, index, value, hasAd);
    }

    public static void reportCloudClick(Context context, AdData adData, int page, int index, long value, boolean hasAd) {
        report("cloud_click", adData.pkgName, adData.adCode, adData.id, page, index, value, hasAd);
    }
}
