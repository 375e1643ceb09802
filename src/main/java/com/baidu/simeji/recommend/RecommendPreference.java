package com.baidu.simeji.recommend;

import android.content.Context;

import com.baidu.simeji.preferences.LongPrefHelper;

/**
 * Whether the keyboard recommendation is on screen (shown and not closed).
 */
public class RecommendPreference {

    private final Context context;

    private RecommendPreference(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RecommendPreference getInstance(Context context) {
        return new RecommendPreference(context);
    }

    public void setRecommendShown(boolean shown) {
        LongPrefHelper.setBoolean(context, "key_recommend_shown", shown);
    }

    public boolean isRecommendShown() {
        return LongPrefHelper.getBoolean(context, "key_recommend_shown", false);
    }
}
