package com.pellerio.penguin.woodpecker.view;

/**
 * Told when a card's ad is clicked (onAdClick) or the card itself is clicked (onCardClick).
 */
public interface AdClickListener {
    default void onAdClick() {
    }

    default void onCardClick() {
    }
}
