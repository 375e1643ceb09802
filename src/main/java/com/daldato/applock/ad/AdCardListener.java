package com.daldato.applock.ad;

import com.duapps.ad.AdError;

/**
 * Result of an {@link ADCardController} load: the card made from the loaded ad, or the error.
 */
public interface AdCardListener {
    void onAdLoaded(BaseCardView card);

    void onAdFailed(AdError error);
}
