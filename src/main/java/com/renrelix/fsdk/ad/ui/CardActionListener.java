package com.renrelix.fsdk.ad.ui;

/**
 * A user action on a card that closes it: back, a touch outside, a click on its ad.
 */
public interface CardActionListener {
    void onCardClick();
}
