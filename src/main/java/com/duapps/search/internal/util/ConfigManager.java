package com.duapps.search.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalratec.pipcamera.R;

/**
 * Search settings, kept in the "du_search_config" preferences: the ad switch (ads shown when above
 * 0), the default engine (the first listed engine unless set), and the URLs of the suggestion
 * and hot-word servers (no hot-word server unless set).
 */
public class ConfigManager {
    private static final String PREFS_NAME = "du_search_config";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getAdSwitch(Context context) {
        return getPrefs(context).getInt("ad_switch", 1);
    }

    public static String getDefaultEngineName(Context context) {
        return getPrefs(context).getString("default_engine",
                context.getResources().getStringArray(R.array.search_engine_names)[0]);
    }

    /**
     * The query, URL-encoded, is appended to it.
     */
    public static String getSuggestionUrl(Context context) {
        return getPrefs(context).getString("suggestion_url", "https://ssmsp-m.ask.com/query?hi=0&num=6&q=");
    }

    /**
     * Answers a JSON array of words.
     */
    public static String getHotwordsUrl(Context context) {
        return getPrefs(context).getString("hotwords_url", "");
    }
}
