package com.daldato.outergame.ad;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Told when the ad of a cleaner card is clicked.
 */
public interface AdCardListener {
    void onAdClick(NativeAd ad, ADController.ADCardType type);
}
