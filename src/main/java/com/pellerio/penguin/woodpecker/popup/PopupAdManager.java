package com.pellerio.penguin.woodpecker.popup;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.pellerio.penguin.AdPlacements;

/**
 * The popup ad: its placement's ad entry, which starts loading when the manager is made.
 */
public class PopupAdManager {
    private static PopupAdManager sInstance;
    private final DuNativeAd adEntry;

    private PopupAdManager(Context context) {
        adEntry = new DuNativeAd(context.getApplicationContext(), AdPlacements.POPUP);
        adEntry.load();
    }

    public static synchronized PopupAdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PopupAdManager(context);
        }
        return sInstance;
    }

    public DuNativeAd getAdEntry() {
        return adEntry;
    }

    public int getPlacement() {
        return AdPlacements.POPUP;
    }

    /**
     * Releases the ad; the next getInstance loads a new one.
     */
    public void destroy() {
        synchronized (PopupAdManager.class) {
            adEntry.destroy();
            sInstance = null;
        }
    }
}
