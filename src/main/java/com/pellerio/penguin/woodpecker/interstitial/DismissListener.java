package com.pellerio.penguin.woodpecker.interstitial;

/**
 * Told when the interstitial ad is clicked and when it is dismissed.
 */
public interface DismissListener {
    void onAdClick();

    void onAdDismiss();
}
