package com.pellerio.penguin.woodpecker.exit;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.AdPlacements;

/**
 * The exit ad: cached ads of the exit placement.
 */
public class NativeAdManager {
    private static NativeAdManager sInstance;
    private DuNativeAd nativeAd;

    public static synchronized NativeAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new NativeAdManager();
        }
        return sInstance;
    }

    /**
     * Caches the exit placement's ad ahead of the exit screen.
     */
    public void load(Context context) {
        if (nativeAd == null) {
            nativeAd = new DuNativeAd(context.getApplicationContext(), AdPlacements.EXIT);
        }
        nativeAd.fill();
    }

    public NativeAd getAd() {
        return nativeAd == null ? null : (NativeAd) nativeAd.getCacheAd();
    }
}
