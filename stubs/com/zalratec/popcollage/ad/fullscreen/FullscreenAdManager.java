/*
 * Stand-in for the app's full screen ad (an outside ad service, not rebuilt): nothing is preloaded.
 */
package com.zalratec.popcollage.ad.fullscreen;

public class FullscreenAdManager {
    private static final FullscreenAdManager INSTANCE = new FullscreenAdManager();

    public static FullscreenAdManager getInstance() {
        return INSTANCE;
    }

    public void preload() {
    }
}
