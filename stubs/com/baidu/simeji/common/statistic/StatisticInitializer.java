/*
 * Stand-in for the statistics service's start-up step.
 */
package com.baidu.simeji.common.statistic;

import android.app.Application;

public class StatisticInitializer {

    public static void init(Application app) {
    }
}
