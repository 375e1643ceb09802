// Stand-in for the DU ad network SDK's AdConfig, the per-slot settings its server would send. Here
// they come from the JSON given to DuAdNetwork.init: each object {"pid": slot, "batmobiids":
// [placement ids], "timeout": ms} of any array in it, and the top-level "refresh_on_take",
// "batmobi_init" and "click_stats"; absent values take the defaults below.
package com.duapps.ad.base;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance(Context context) {
        return INSTANCE;
    }

    private static JSONObject root() {
        DuAdNetwork network = DuAdNetwork.vN();
        return network == null ? new JSONObject() : network.config;
    }

    private static JSONObject slot(int slotId) {
        JSONObject root = root();
        Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            JSONArray array = root.optJSONArray(keys.next());
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null && item.optInt("pid") == slotId) return item;
            }
        }
        return new JSONObject();
    }

    public List<String> getPlacementIds(int slotId) {
        List<String> ids = new ArrayList<String>();
        JSONArray array = slot(slotId).optJSONArray("batmobiids");
        for (int i = 0; array != null && i < array.length(); i++) ids.add(array.optString(i));
        return ids;
    }

    public long getTimeout(int slotId) {
        return slot(slotId).optLong("timeout", 2000L);
    }

    public boolean isRefreshOnTake() {
        return root().optBoolean("refresh_on_take", false);
    }

    public String getBatmobiInitFlag() {
        return root().optString("batmobi_init", "0");
    }

    public boolean isClickStatsEnabled() {
        return root().optBoolean("click_stats", false);
    }
}
