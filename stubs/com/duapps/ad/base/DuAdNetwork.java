// Stand-in for the DU ad network SDK's DuAdNetwork: init keeps the app's JSON of placements that
// AdConfig reads; vN() is null until then. No server is contacted.
package com.duapps.ad.base;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class DuAdNetwork {
    private static DuAdNetwork sInstance;

    final JSONObject config;

    private DuAdNetwork(JSONObject config) {
        this.config = config;
    }

    public static synchronized void init(Context context, String json) {
        try {
            sInstance = new DuAdNetwork(new JSONObject(json));
        } catch (JSONException e) {
            Logger.logError("DuAdNetwork", "bad init json", e);
        }
    }

    /** Re-initialises with a new JSON, as init does. */
    public static void aR(Context context, String json) {
        init(context, json);
    }

    public static synchronized DuAdNetwork vN() {
        return sInstance;
    }
}
