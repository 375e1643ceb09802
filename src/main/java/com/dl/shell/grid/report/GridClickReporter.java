package com.dl.shell.grid.report;

import android.content.Context;

/** Where a grid click led: nowhere (empty url), the Play Store or the browser. */
public class GridClickReporter {

    public static void reportEmptyUrl(Context context, String pkgName, int adCode, String adName, long id, String entry, boolean preset) {
        GridEventReporter.report("click_empty_url", pkgName, adCode, adName, id, entry, preset);
    }

    public static void reportOpenMarket(Context context, String pkgName, int adCode, String adName, long id, String entry, boolean preset) {
        GridEventReporter.report("click_market", pkgName, adCode, adName, id, entry, preset);
    }

    public static void reportOpenBrowser(Context context, String pkgName, int adCode, String adName, long id, String entry, boolean preset) {
        GridEventReporter.report("click_browser", pkgName, adCode, adName, id, entry, preset);
    }
}
