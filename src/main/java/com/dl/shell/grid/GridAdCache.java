package com.dl.shell.grid;

import android.content.Context;

/** The last ad response fetched for a sid, as stored in GridPrefs' cloud data. */
public class GridAdCache {

    public static String getCachedResponse(Context context, int sid) {
        return GridPrefs.getCloudAdData(context, sid);
    }
}
