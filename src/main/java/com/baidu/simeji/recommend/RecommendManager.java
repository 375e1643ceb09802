package com.baidu.simeji.recommend;

import android.app.Application;
import android.content.Context;

/**
 * The recommendation flags, such as "is_others_open" (another keyboard was opened).
 */
public class RecommendManager {

    private static final String FILE = "recommend";

    public static void initialize(Application app) {
        app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
