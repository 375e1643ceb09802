package com.daldato.outergame.ad;

import android.app.ActivityThread;
import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Cards of the cleaner's ad placement, each from a cached ad. Ads of the interstitial channels
 * (14, 16 and 17) become an InterstitialCardView; null when no ad is cached.
 */
public class AdCardProvider {
    public static final int CLEAN_SID = 10101;
    private static DuNativeAd sNativeAd;

    public static synchronized BaseCardView getAdCard() {
        Context context = ActivityThread.currentApplication();
        if (sNativeAd == null) {
            sNativeAd = new DuNativeAd(context, CLEAN_SID);
        }
        sNativeAd.fill();
        NativeAd ad = (NativeAd) sNativeAd.getCacheAd();
        if (ad == null) {
            return null;
        }
        int channel = ad.getAdChannelType();
        if (channel == 14 || channel == 16 || channel == 17) {
            return new InterstitialCardView(context, ad);
        }
        return new BaseCardView(context, ad);
    }
}
