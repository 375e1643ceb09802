/*
 * Stand-in for the statistics service's channel configuration.
 */
package com.baidu.simeji.common.statistic;

import com.baidu.simeji.ChannelManager;

public class ChannelConfig {

    public static final ChannelConfig current = new ChannelConfig();

    public final String channel = ChannelManager.getChannelId();
}
