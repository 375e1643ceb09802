package com.baidu.simeji.recommend.window;

/**
 * The recommend window over other apps, and its show count.
 */
public class RecommendWindowHelper {

    public static void dismiss() {
        RecommendWindowManager.getInstance().dismiss();
    }

    public static void reset() {
        RecommendWindowManager.getInstance().reset();
    }
}
