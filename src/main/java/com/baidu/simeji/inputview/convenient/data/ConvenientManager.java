package com.baidu.simeji.inputview.convenient.data;

import android.content.Context;

import com.baidu.simeji.preferences.LongPrefHelper;

import org.json.JSONObject;

/**
 * The emoji panel's configuration: the one last stored, replaced by a newer one when given.
 */
public class ConvenientManager {

    private static final ConvenientManager INSTANCE = new ConvenientManager();

    public static ConvenientManager getInstance() {
        return INSTANCE;
    }

    public JSONObject requestConfig(Context context) {
        try {
            String stored = LongPrefHelper.getString(context, "key_convenient_config", null);
            return stored == null ? null : new JSONObject(stored);
        } catch (Exception e) {
            return null;
        }
    }

    public void applyConfig(Context context, JSONObject config) {
        if (config != null) {
            LongPrefHelper.saveString(context, "key_convenient_config", config.toString());
        }
    }
}
