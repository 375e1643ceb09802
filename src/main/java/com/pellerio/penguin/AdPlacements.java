package com.pellerio.penguin;

/**
 * Ad placement ids (sids) of the ad screens.
 */
public class AdPlacements {
    public static final int SPLASH = 20001;
    public static final int INTERSTITIAL = 20002;
    public static final int POPUP = 20003;
    public static final int EXIT = 20004;
    public static final int NOTIFICATION = 20005;
}
