package com.renrelix.fsdk.adcache;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.a.d;

/**
 * The cards' view of a loaded native ad: its wrapper of the channel's own ad, and its end.
 */
public class AdCache {
    private static final AdCache instance = new AdCache();

    public static AdCache getInstance() {
        return instance;
    }

    /** The wrapper of the ad the DuNativeAd loaded, or null before a load. */
    public d getWrapper(DuNativeAd ad) {
        return ad.getDuAdData();
    }

    public void destroy(DuNativeAd ad) {
        ad.destroy();
    }
}
