package com.daldato.outergame.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the clean screen is showing, kept in the cleaner's preferences.
 */
public class StateStore {
    private final SharedPreferences mPrefs;

    private StateStore(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("outer_game", Context.MODE_PRIVATE);
    }

    public static StateStore getInstance(Context context) {
        return new StateStore(context);
    }

    public void setShowing(boolean showing) {
        mPrefs.edit().putBoolean("clean_showing", showing).apply();
    }
}
