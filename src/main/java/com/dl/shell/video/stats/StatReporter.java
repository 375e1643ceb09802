package com.dl.shell.video.stats;

import android.content.Context;

import com.dl.shell.grid.report.GridEventReporter;

/** Video ad reports, queued with the grid reports. */
public class StatReporter {

    public static void reportVideoPrepared(Context context, String pkgName, int adCode, String adName, long id,
                                           int index, String type, long value) {
        GridEventReporter.report("video_prepared", pkgName, adCode, adName, id, index, type, value);
    }

    public static void reportVideoShow(Context context, String pkgName, int adCode, String adName, long id, int page,
                                       int index, String type, boolean auto, String display, long value, boolean hasAd) {
        GridEventReporter.report("video_show", pkgName, adCode, adName, id, page, index, type, auto, display, value, hasAd);
    }

    public static void reportVideoClick(Context context, String pkgName, int adCode, String adName, long id, int page,
                                        int index, String type, String display, long value, boolean hasAd) {
        GridEventReporter.report("video_click", pkgName, adCode, adName, id, page, index, type, display, value, hasAd);
    }

    public static void reportVideoEvent(Context context, String pkgName, int adCode, int page) {
        GridEventReporter.report("video_complete", pkgName, adCode, page);
    }

    public static void reportVideoAction(Context context, String pkgName, int adCode, int page, String action) {
        GridEventReporter.report("video_action", pkgName, adCode, page, action);
    }
}
