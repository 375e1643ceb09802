package com.pellerio.penguin.woodpecker.view;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.woodpecker.base.ADCardController;

/**
 * The card of the popup ad screen.
 */
public class PopupCardView extends NativeAdView {

    public PopupCardView(Context context, NativeAd ad) {
        super(context, ad);
        adCardType = ADCardController.ADCardType.POPUP;
    }
}
