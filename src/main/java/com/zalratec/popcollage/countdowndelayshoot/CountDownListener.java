package com.zalratec.popcollage.countdowndelayshoot;

/** Told by CountDownPresenterImpl which shutter delay to run. */
public interface CountDownListener {
    void onNoDelay();

    void onThreeSecondDelay();

    void onFiveSecondDelay();

    void onTenSecondDelay();
}
