package com.duapps.search;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the search configs the app receives and writes them where the search SDK reads them: bo
 * and bp the search config, into ConfigManager's "du_search_config" prefs; bq the float search
 * config ({"floatsearch":{"fswitch", "setitem"}}), into FloatSettingsPrefs' "du_search_float".
 */
public class b_2 {

    private static void saveSearch(Context context, String json) {
        try {
            JSONObject object = new JSONObject(json);
            SharedPreferences.Editor editor = context.getSharedPreferences("du_search_config", Context.MODE_PRIVATE).edit();
            if (object.has("ad_switch")) {
                editor.putInt("ad_switch", object.getInt("ad_switch"));
            }
            for (String key : new String[]{"default_engine", "suggestion_url", "hotwords_url"}) {
                if (object.has(key)) {
                    editor.putString(key, object.getString(key));
                }
            }
            editor.apply();
        } catch (JSONException e) {
            // do nothing
        }
    }

    public static void bo(Context context, String json) {
        saveSearch(context, json);
    }

    public static void bp(Context context, String json) {
        saveSearch(context, json);
    }

    public static void bq(Context context, String json) {
        try {
            JSONObject floatSearch = new JSONObject(json).getJSONObject("floatsearch");
            context.getSharedPreferences("du_search_float", Context.MODE_PRIVATE).edit()
                    .putBoolean("float_window_enabled", floatSearch.getBoolean("fswitch"))
                    .putBoolean("setting_entry_shown", floatSearch.getBoolean("setitem")).apply();
        } catch (JSONException e) {
            // do nothing
        }
    }
}
