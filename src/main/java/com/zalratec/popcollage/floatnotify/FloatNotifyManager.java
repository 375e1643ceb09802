package com.zalratec.popcollage.floatnotify;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalratec.popcollage.PopCollageApplication;

/**
 * Keeps the float notify config the remote config delivers ("float_notify" prefs).
 */
public class FloatNotifyManager {
    private static final FloatNotifyManager INSTANCE = new FloatNotifyManager();

    public static FloatNotifyManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return PopCollageApplication.getInstance().getSharedPreferences("float_notify", Context.MODE_PRIVATE);
    }

    public void applyConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            prefs().edit().putString("config", json).apply();
        }
    }

    /** Called on each home page resume; no float notify is shown by this build. */
    public void checkShow() {
    }
}
