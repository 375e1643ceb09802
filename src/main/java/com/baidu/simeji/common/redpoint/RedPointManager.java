package com.baidu.simeji.common.redpoint;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The red points shown on the keyboard's controls, kept by key until cleared.
 */
public class RedPointManager {

    private static final RedPointManager INSTANCE = new RedPointManager();

    public static RedPointManager getInstance() {
        return INSTANCE;
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("red_points", Context.MODE_PRIVATE);
    }

    public void addRedPoint(Context context, RedPointBean bean) {
        if (bean != null && bean.key != null) {
            prefs(context).edit().putString(bean.key, bean.value == null ? "" : bean.value).apply();
        }
    }

    public void addRedPoints(Context context, JSONArray redPoints) {
        for (int i = 0; i < redPoints.length(); i++) {
            JSONObject object = redPoints.optJSONObject(i);
            if (object != null) {
                RedPointBean bean = new RedPointBean();
                bean.key = object.optString("key", null);
                bean.value = object.optString("value");
                addRedPoint(context, bean);
            }
        }
    }

    public boolean hasRedPoint(Context context, String key) {
        return key != null && prefs(context).contains(key);
    }

    public void clearRedPoint(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /** Re-reads the red points at the start of a keyboard session. */
    public void refresh() {
        shownInSession = false;
    }

    /** The session's red points have been on screen. */
    public static void markShown() {
        INSTANCE.shownInSession = true;
    }

    private volatile boolean shownInSession;
}
