package com.daldato.outergame.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last time kept for the clean screen, in the cleaner's preferences; 0 when none.
 */
public class TimestampStore {
    private final SharedPreferences mPrefs;

    private TimestampStore(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("outer_game", Context.MODE_PRIVATE);
    }

    public static TimestampStore getInstance(Context context) {
        return new TimestampStore(context);
    }

    public long getLastTime() {
        return mPrefs.getLong("last_time", 0L);
    }
}
