package com.daldato.applock.ad;

/**
 * Told when the ad of a card is clicked.
 */
public interface CardClickListener {
    void onCardClick();
}
