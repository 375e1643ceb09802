package com.renrelix.fsdk.ad.ui;

/**
 * Told when a card's ad has loaded and the card shows it.
 */
public interface CardCallback {
    void onCardReady();
}
