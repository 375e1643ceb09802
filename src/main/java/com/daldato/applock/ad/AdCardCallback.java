package com.daldato.applock.ad;

/**
 * Callback handed to the cards that {@link AdCardFactory} makes for the other card types.
 */
public interface AdCardCallback {
}
