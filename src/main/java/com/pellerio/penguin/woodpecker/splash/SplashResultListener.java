package com.pellerio.penguin.woodpecker.splash;

/**
 * Told when the splash ad screen ends, and whether its ad was clicked.
 */
public interface SplashResultListener {
    void reportResult(boolean adClicked);
}
