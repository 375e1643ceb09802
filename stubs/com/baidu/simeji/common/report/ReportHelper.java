/*
 * Stand-in for the keyboard's report service client: keeps the reported show/click events in
 * memory (the report server is not reached).
 */
package com.baidu.simeji.common.report;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ReportHelper {

    public static final List<String> REPORTED = new ArrayList<>();
    private static int sampling = 1;

    public static void setSampling(Context context, int rate) {
        sampling = rate;
    }

    public static void reportStatistics(Context context) {
        REPORTED.add("statistics");
    }

    public static void reportShow(String name, String value) {
        REPORTED.add("show:" + name + ":" + value);
    }

    public static void reportClick(String name, String value) {
        REPORTED.add("click:" + name + ":" + value);
    }

    public static void reportOpenKeyboardRecommend(String action, int entry) {
        REPORTED.add("recommend:" + action + ":" + entry);
    }

    public static void reportOpenKeyboardRecommendDetail(String action, int entry, int detail) {
        REPORTED.add("recommend:" + action + ":" + entry + ":" + detail);
    }
}
