package com.daldato.applock.ad;

import android.content.Context;

import com.daldato.applock.utils.EventReporter;
import com.duapps.ad.AdError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the lock screen its ad controller. A controller preloaded by {@link #preloadCards} is
 * handed out first, with the ads it filled; after that a new one is made.
 */
public class AdCardManager {
    public static final int APP_LOCK_PID = 10001;

    private static ADCardController sPreloaded;

    public static synchronized ADCardController getCardController(Context context) {
        ADCardController controller = sPreloaded;
        sPreloaded = null;
        return controller != null ? controller : new ADCardController(context, APP_LOCK_PID);
    }

    public static synchronized void preloadCards(Context context) {
        if (sPreloaded == null) {
            sPreloaded = new ADCardController(context, APP_LOCK_PID);
        }
        sPreloaded.fill();
    }

    public static void reportAdEvent(int event, AdError error, boolean refresh) {
        JSONObject object = new JSONObject();
        try {
            object.put("ev", event);
            object.put("refresh", refresh);
            if (error != null) {
                object.put("code", error.getErrorCode());
            }
        } catch (JSONException e) {
            return;
        }
        EventReporter.logEvent("al_ade", object);
    }
}
