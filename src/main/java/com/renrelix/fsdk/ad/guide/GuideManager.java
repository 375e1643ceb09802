package com.renrelix.fsdk.ad.guide;

/**
 * The user guide of the SDK. No guide screen ships with it, so there is nothing to cancel.
 */
public class GuideManager {
    private static final GuideManager instance = new GuideManager();

    public static GuideManager getInstance() {
        return instance;
    }

    public void cancelGuide() {
    }
}
