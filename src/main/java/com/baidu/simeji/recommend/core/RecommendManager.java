package com.baidu.simeji.recommend.core;

import android.content.Context;

import com.baidu.simeji.preferences.LongPrefHelper;
import com.baidu.simeji.recommend.activity.FullScreenActivity;

/**
 * The pending keyboard recommendation: cancelled once the user acts on one, and the full-screen
 * guide.
 */
public class RecommendManager {

    private final Context context;

    private RecommendManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RecommendManager getInstance(Context context) {
        return new RecommendManager(context);
    }

    public void cancelRecommend() {
        LongPrefHelper.setBoolean(context, "key_recommend_cancelled", true);
    }

    public void showGuide() {
        FullScreenActivity.launch(context);
    }
}
