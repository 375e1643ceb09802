package com.pellerio.penguin.woodpecker.splash;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.AdPlacements;

/**
 * The splash ad: the cached ad of the splash placement, the activity started after the splash,
 * the listener of the result and the display mode (2 shows the full-screen grid card).
 */
public class SplashAdManager {
    private static SplashAdManager sInstance;
    private DuNativeAd nativeAd;
    private Class<?> targetActivity;
    private SplashResultListener resultListener;
    private int displayMode = 1;

    public static synchronized SplashAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new SplashAdManager();
        }
        return sInstance;
    }

    /**
     * Caches the splash placement's ad ahead of the splash screen.
     */
    public void load(Context context) {
        if (nativeAd == null) {
            nativeAd = new DuNativeAd(context.getApplicationContext(), AdPlacements.SPLASH);
        }
        nativeAd.fill();
    }

    public NativeAd getCachedAd() {
        return nativeAd == null ? null : (NativeAd) nativeAd.getCacheAd();
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public Class<?> getTargetActivity() {
        return targetActivity;
    }

    public void setTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
    }

    public SplashResultListener getResultListener() {
        return resultListener;
    }

    public void setResultListener(SplashResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Releases the ad and forgets the target and the listener.
     */
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        targetActivity = null;
        resultListener = null;
    }
}
