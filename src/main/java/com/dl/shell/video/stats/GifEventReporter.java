package com.dl.shell.video.stats;

import android.content.Context;

import com.dl.shell.grid.report.GridEventReporter;

/** Gif ad reports, queued with the grid reports. */
public class GifEventReporter {

    public static void reportGifPrepared(Context context, String pkgName, int adCode, String adName, long id,
                                         int index, long value) {
        GridEventReporter.report("gif_prepared", pkgName, adCode, adName, id, index, value);
    }

    public static void reportGifShow(Context context, String pkgName, int adCode, String adName, long id, int page,
                                     int index, String type, boolean auto, String display, long value, boolean hasAd) {
        GridEventReporter.report("gif_show", pkgName, adCode, adName, id, page, index, type, auto, display, value, hasAd);
    }

    public static void reportGifClick(Context context, String pkgName, int adCode, String adName, long id, int page,
                                      int index, String type, String display, long value, boolean hasAd) {
        GridEventReporter.report("gif_click", pkgName, adCode, adName, id, page, index, type, display, value, hasAd);
    }
}
