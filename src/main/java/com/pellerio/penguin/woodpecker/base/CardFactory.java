package com.pellerio.penguin.woodpecker.base;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.woodpecker.view.BaseCardView;
import com.pellerio.penguin.woodpecker.view.InterstitialCardView;
import com.pellerio.penguin.woodpecker.view.NativeAdView;
import com.pellerio.penguin.woodpecker.view.PopupCardView;
import com.pellerio.penguin.woodpecker.view.SplashCardView;

/**
 * Makes the card of a placement type for an ad.
 */
public class CardFactory {

    public static BaseCardView createCardView(Context context, ADCardController.ADCardType type, NativeAd ad) {
        switch (type) {
            case SPLASHFULLSCREEN:
                return new SplashCardView(context, ad);
            case INTERSTITIAL:
                return new InterstitialCardView(context, ad);
            case POPUP:
                return new PopupCardView(context, ad);
            default:
                return new NativeAdView(context, ad);
        }
    }
}
