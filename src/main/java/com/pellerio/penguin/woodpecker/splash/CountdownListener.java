package com.pellerio.penguin.woodpecker.splash;

/**
 * Told when a splash countdown ends.
 */
public interface CountdownListener {
    void onEnd();
}
