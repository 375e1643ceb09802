/*
 * Stand-in for the client of the GIF/emoji server: counts the preload and prefetch requests
 * (the server is not reached).
 */
package com.baidu.simeji.autogif.data.network;

import java.util.concurrent.atomic.AtomicInteger;

public class NetworkEmojiManager {

    private static final NetworkEmojiManager INSTANCE = new NetworkEmojiManager();

    public final AtomicInteger emojiPreloads = new AtomicInteger();
    public final AtomicInteger hotTagPreloads = new AtomicInteger();
    public final AtomicInteger prefetches = new AtomicInteger();

    public static NetworkEmojiManager getInstance() {
        return INSTANCE;
    }

    public void preloadNetworkEmojis() {
        emojiPreloads.incrementAndGet();
    }

    public void preloadHotTagEmojis() {
        hotTagPreloads.incrementAndGet();
    }

    public void prefetch() {
        prefetches.incrementAndGet();
    }
}
