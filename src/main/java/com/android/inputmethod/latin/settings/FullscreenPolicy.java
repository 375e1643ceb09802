package com.android.inputmethod.latin.settings;

import android.content.res.Resources;

public class FullscreenPolicy {

    /** Fullscreen suits phones only: tablets (smallest side 600 dp or more) keep the app visible. */
    public static boolean allowFullscreen(Resources resources) {
        return resources.getConfiguration().smallestScreenWidthDp < 600;
    }
}
