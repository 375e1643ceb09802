/*
 * Lazily created singleton holding one DuNativeAd for ad unit AppConfig.CODE_34. SaveAdController
 * calls fill on it. SaveAdDialog reads the cached ad through getNativeAd and wraps it in a
 * SaveAdCardView through createCardView.
 */
package com.zalratec.popcollage.ad.savead;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.cache.d;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.resultpage.ad.BaseCardView;

public class SaveAdManager {
    private Context mContext;
    private DuNativeAd nativeAd;
    private volatile boolean canFill;
    private SaveAdManager(Context context, int adUnitId) {
        canFill = true;
        mContext = context;
        nativeAd = new DuNativeAd(mContext, adUnitId);
    }

    private static volatile SaveAdManager instance;

    /**
     * Double-checked locking on the volatile field creates one instance on the first call, using
     * the application instance as context.
     */
    public static SaveAdManager getInstance() {
        if (instance == null) {
            synchronized (SaveAdManager.class) {
                if (instance == null) {
                    instance = new SaveAdManager(PopCollageApplication.getInstance(), AppConfig.CODE_34);
                }
            }
        }
        return instance;
    }

    public void fill() {
        nativeAd.fill();
    }

    public BaseCardView createCardView(d adData) {
        // The card is built with the context stored here, the application instance, and not the
        // dialog's context.
        return new SaveAdCardView(mContext, adData);
    }

    public DuNativeAd getNativeAd() {
        return nativeAd;
    }

}
