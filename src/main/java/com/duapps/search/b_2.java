package com.duapps.search;

import android.content.Context;

/**
 * Takes the search configs the app receives: bo and bp the search config, bq the float search
 * config, kept in the "search_config" prefs.
 */
public class b_2 {

    private static void save(Context context, String key, String json) {
        context.getSharedPreferences("search_config", Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }

    public static void bo(Context context, String json) {
        save(context, "search", json);
    }

    public static void bp(Context context, String json) {
        save(context, "search", json);
    }

    public static void bq(Context context, String json) {
        save(context, "float_search", json);
    }
}
