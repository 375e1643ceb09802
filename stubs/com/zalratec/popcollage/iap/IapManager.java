/*
 * Stand-in for the app's billing service (Google Play in-app purchases, outside): answers not
 * purchased; only a test's own call to setPurchasedForTest changes that.
 */
package com.zalratec.popcollage.iap;

public class IapManager {
    private static boolean purchased;

    public static void setPurchasedForTest(boolean value) {
        purchased = value;
    }

    public static boolean isPurchased() {
        return purchased;
    }

    public static boolean isAdFree() {
        return purchased;
    }

    public static boolean isPremiumUser() {
        return purchased;
    }
}
