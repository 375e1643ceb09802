/*
 * Stand-in for the statistics service's registry: holds the registered configuration.
 */
package com.baidu.simeji.common.statistic;

import com.baidu.simeji.common.statistic.config.StatisticConfigBuilder;

public class StatisticManager {

    private static StatisticConfigBuilder.Config config;

    public static void register(StatisticConfigBuilder.Config c) {
        config = c;
    }
}
