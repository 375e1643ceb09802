/*
 * Stand-in for the grid ad SDK's dispatcher (outside ad service): a plain in-memory inventory,
 * filled only with the ads that a run or a test hands to putAd.
 */
package com.dl.shell.grid;

import android.content.Context;

import com.dl.shell.common.download.AdData;
import com.dl.shell.grid.view.GridAdController;

import java.util.HashMap;
import java.util.Map;

public class GridManager {
    private static final Map<String, AdData> sAds = new HashMap<String, AdData>();

    public static void putAd(String placement, AdData ad) {
        sAds.put(placement, ad);
    }

    /** The controller of the ad for this placement, or null when there is none. */
    public static GridAdController getAdController(Context context, String placement) {
        AdData ad = sAds.get(placement);
        return ad == null ? null : new GridAdController(context, ad);
    }

    public static boolean shouldShowRecTag(String placement, String pkgName) {
        return GridConfig2.shouldShowBadge(placement, pkgName);
    }
}
