package com.dl.shell.grid;

import android.content.Context;
import android.text.TextUtils;

import com.dl.shell.grid.download.AdData;
import com.dl.shell.grid.download.AdResponse;
import com.dl.shell.grid.view.GridAdView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Grid display switches, read from GridPrefs, and the grid items of a sid. */
public class GridConfig2 {

    public static boolean isShowDetail() {
        return GridPrefs.isShowLocalDetail(GridConfig.getAppContext());
    }

    public static boolean isShowCardDetail() {
        return GridPrefs.isShowCardLocalDetail(GridConfig.getAppContext());
    }

    /** The report entry of a grid type, e.g. "fun". */
    public static String getEntry(String gridType, String pkgName) {
        return gridType;
    }

    /** Whether the ad flag shows for this package at this place ("detail", "fun", ...). */
    public static boolean isAdFlagEnabled(String place, String pkgName) {
        return GridPrefs.isShowAd(GridConfig.getAppContext(), pkgName, place);
    }

    public static boolean shouldShowBadge(String gridType, String pkgName) {
        return isAdFlagEnabled(gridType, pkgName);
    }

    /** One GridAdView per cached cloud ad of the sid; empty when none is cached. */
    public static List<GridAdView> getGridItems(Context context, int sid) {
        List<GridAdView> items = new ArrayList<>();
        String response = GridAdCache.getCachedResponse(context, sid);
        if (TextUtils.isEmpty(response)) {
            return items;
        }
        try {
            for (AdData ad : new AdResponse(null, new JSONObject(response)).ads) {
                items.add(new GridAdView(context, ad));
            }
        } catch (JSONException e) {
            items.clear();
        }
        return items;
    }
}
