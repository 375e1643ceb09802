package com.daldato.outergame.ad;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * A cleaner ad that the ad network shows by itself, outside the clean screen's layout.
 */
public class InterstitialCardView extends BaseCardView {

    public InterstitialCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
        mAdCardType = ADController.ADCardType.INTERSTITIAL;
    }
}
