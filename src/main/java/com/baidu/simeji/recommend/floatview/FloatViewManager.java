package com.baidu.simeji.recommend.floatview;

import android.content.Context;

/**
 * The recommend float view of old systems (API 22 and lower).
 */
public class FloatViewManager {

    private final Context context;

    private FloatViewManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FloatViewManager getInstance(Context context) {
        return new FloatViewManager(context);
    }

    public void init() {
    }
}
