/*
 * Wraps a DuNativeAd for placement AppConfig.CODE_28, built with the application context in the
 * private constructor. BlurredImagePreloader uses this class object as its lock.
 */
package com.zalratec.popcollage.ad.blurredPic;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.PopCollageApplication;

/**
 * 去模糊ad
 */

public class BlurredNativeAd {

    private final Context mAppContext;
    private DuNativeAd nativeAd;

    private BlurredNativeAd() {
        mAppContext = PopCollageApplication.getInstance();
        nativeAd = new DuNativeAd(mAppContext, AppConfig.CODE_28);
    }

}
