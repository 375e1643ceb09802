package com.baidu.simeji;

/**
 * The product and channel ids the host starts the keyboard with.
 */
public class ChannelManager {

    private static String productId;
    private static String channelId;

    public static void setChannel(String product, String channel) {
        productId = product;
        channelId = channel;
    }

    public static String getProductId() {
        return productId;
    }

    public static String getChannelId() {
        return channelId;
    }
}
