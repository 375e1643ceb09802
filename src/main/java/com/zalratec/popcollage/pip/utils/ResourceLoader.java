package com.zalratec.popcollage.pip.utils;

import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.pip.display.AssetReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pip templates.
 */
public class ResourceLoader {

    /** The built-in template: a 300x400 frame with a 240x340 window 30 px in. */
    public static PipResourcesInfo getDefaultPip() {
        return new PipResourcesInfo("default", "pip/default_frame.png", 30, 30, 240, 340);
    }

    private final List<PipResourcesInfo> resources = new ArrayList<PipResourcesInfo>();

    /**
     * The templates listed in the asset pip/pip_list.json (name, path, frame, thumb, the photo
     * window x, y, w, h, and the flags premium, ad, unlock_by_use); empty when it can't be read.
     */
    public List<PipResourcesInfo> loadResources() {
        resources.clear();
        String json = AssetReader.readAsset(PopCollageApplication.getInstance(), "pip/pip_list.json");
        try {
            JSONArray array = new JSONArray(json == null ? "[]" : json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                PipResourcesInfo info = new PipResourcesInfo(o.getString("name"), o.getString("frame"),
                        o.getInt("x"), o.getInt("y"), o.getInt("w"), o.getInt("h"));
                info.mPath = o.getString("path");
                info.mThumbPath = o.getString("thumb");
                info.isPremium = o.optBoolean("premium");
                info.mShowAd = o.optBoolean("ad");
                info.mUnlockByUse = o.optBoolean("unlock_by_use");
                resources.add(info);
            }
        } catch (JSONException e) {
            resources.clear();
        }
        return resources;
    }

    public void release() {
        resources.clear();
    }
}
