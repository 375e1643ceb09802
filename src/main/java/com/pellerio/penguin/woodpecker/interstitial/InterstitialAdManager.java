package com.pellerio.penguin.woodpecker.interstitial;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.AdPlacements;

/**
 * The interstitial ad: cached ads of the interstitial placement and the listener of its dismissal.
 */
public class InterstitialAdManager {
    private static InterstitialAdManager sInstance;
    private final DuNativeAd nativeAd;
    private DismissListener dismissListener;

    private InterstitialAdManager(Context context) {
        nativeAd = new DuNativeAd(context.getApplicationContext(), AdPlacements.INTERSTITIAL);
    }

    public static synchronized InterstitialAdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InterstitialAdManager(context);
        }
        return sInstance;
    }

    public NativeAd getCachedAd() {
        nativeAd.fill();
        return (NativeAd) nativeAd.getCacheAd();
    }

    public DismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Releases the ad and the listener; the next getInstance starts a new manager.
     */
    public void destroy() {
        synchronized (InterstitialAdManager.class) {
            nativeAd.destroy();
            dismissListener = null;
            sInstance = null;
        }
    }
}
