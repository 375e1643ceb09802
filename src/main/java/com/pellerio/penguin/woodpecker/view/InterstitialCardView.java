package com.pellerio.penguin.woodpecker.view;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.woodpecker.base.ADCardController;

/**
 * The card of the interstitial ad screen.
 */
public class InterstitialCardView extends NativeAdView {

    public InterstitialCardView(Context context, NativeAd ad) {
        super(context, ad);
        adCardType = ADCardController.ADCardType.INTERSTITIAL;
    }
}
