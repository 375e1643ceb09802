/*
 * Loads a native ad for the main card slot. Each loader creates its own DuNativeAd from the
 * application context and AppConfig.CODE_19, and loadAd hands the result to the caller's listener.
 */
package com.zalratec.popcollage.ad.card;

import android.content.Context;

import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.Utils;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.utils.Analytics;

/**
 * 主卡片广告
 */
public class CardAdLoader {
    private Context mAppContext;
    private DuNativeAd nativeAd;
    public CardAdLoader() {
        mAppContext = PopCollageApplication.getInstance();
        nativeAd = new DuNativeAd(mAppContext, AppConfig.CODE_19);
    }


    public void loadAd(DuAdListener listener) {
        // A null listener is rejected before the network check, so the exception comes even when
        // offline.
        if(listener == null) {
            throw new IllegalArgumentException();
        }
        // When offline, no load starts and the listener is never called, so callers must not wait
        // for a callback.
        if(!Utils.checkNetWork(mAppContext)) {
            Analytics.sendEvent("mg_ad_fail", "no_net");
            return;
        }
        nativeAd.setMobulaAdListener(listener);
        nativeAd.load();
    }
}
