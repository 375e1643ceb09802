package com.renrelix.fsdk.b;

import com.renrelix.fsdk.core.ConsentSettings;

/**
 * Caller ad settings pushed by the app: whether caller ads are on and how many times they show.
 */
public class CallerAdConfig {

    public static void setAdEnabled(boolean enabled) {
        ConsentSettings.setAdDevConfig(enabled);
    }

    public static void setAdTotal(int times) {
        ConsentSettings.setAdTotal(times);
    }
}
