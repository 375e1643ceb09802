package com.baidu.simeji.recommend.window;

import android.content.Context;

import com.baidu.simeji.preferences.LongPrefHelper;

public class RecommendWindowConfig {

    /** Whether the user came without an ad campaign (an organic install). */
    public static void setOrganUser(Context context, boolean organUser) {
        LongPrefHelper.setBoolean(context, "key_organ_user", organUser);
    }
}
