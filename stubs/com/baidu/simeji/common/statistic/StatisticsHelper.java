/*
 * Stand-in for the statistics service's recommend reports: nothing is uploaded.
 */
package com.baidu.simeji.common.statistic;

import android.content.Context;

public class StatisticsHelper {

    public static void reportOpenKeyboardRecommend(String action, int from) {
    }

    public static void reportRecommend(Context context, int type) {
    }

    public static void reportRecommendClick(String action, int from, int type) {
    }
}
