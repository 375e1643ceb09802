/*
 * Keeps one app-wide DuNativeAd for the image picker slot and gates it with three checks: the user
 * has not purchased, the network is up, and the remote switch is on. fill prefills silently when
 * the checks pass. getCachedAd runs the same checks and sends an "ipafk" event for the first
 * failure before returning a cached ad.
 */
package com.zalratec.popcollage.ad.imagepicker;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.cache.d;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.RemoteConfigManager;
import com.zalratec.popcollage.iap.IapManager;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.Analytics;

public class ImagePickerAdController {
    private final Context mAppContext;
    private DuNativeAd nativeAd;
    /**
     * volatile keeps the double-checked locking in getInstance from exposing a half-built
     * instance.
     */
    private static volatile ImagePickerAdController instance;

    private ImagePickerAdController() {
        mAppContext = PopCollageApplication.getInstance();
        nativeAd = new DuNativeAd(mAppContext, AppConfig.CODE_32);
    }

    public static ImagePickerAdController getInstance() {
        if (instance == null) {
            synchronized (ImagePickerAdController.class) {
                if (instance == null) {
                    instance = new ImagePickerAdController();
                }
            }
        }
        return instance;
    }

    /**
     * Same checks and order as canFill, but the first failure sends "ipafk" with "net" or "sw". A
     * purchased user returns false with no event.
     */
    private boolean isAdAllowed() {
        if (isPremium()) {
            return false;
        }
        if (!isNetworkAvailable()) {
            Analytics.sendEvent("ipafk", "net");
            return false;
        }

        if (!isAdSwitchOn()) {
            Analytics.sendEvent("ipafk", "sw");
            return false;
        }
        return true;
    }

    /**
     * Silent variant used by fill, so prefilling never sends analytics.
     */
    private boolean canFill() {
        return !isPremium() && isNetworkAvailable() && isAdSwitchOn();
    }

    /**
     * 是否付费用户
     */
    private boolean isPremium() {
        if (IapManager.isPurchased()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 图片选择页的广告是否打开
     */
    private boolean isAdSwitchOn() {
        boolean isOrganic = AdPrefs.isOrganicUser();
        // Reads the interstitial switch from RemoteConfigManager, chosen by whether the user is
        // organic.
        boolean allowShowAd = RemoteConfigManager.isInterstitialAdEnabled(isOrganic);
        if (!allowShowAd) {
            LogHelper.d("ImagePickerAdController", "isOrganic = " + isOrganic + " ,imagepicker ad switch is off");
            return false;
        }
        return true;
    }

    /**
     * 判断网络是否可用
     */
    private boolean isNetworkAvailable() {

        if (!Utils.checkNetWork(PopCollageApplication.getInstance())) {
            LogHelper.d("ImagePickerAdController", "no net work");
            return false;
        }
        return true;
    }


    public void fill() {
        if (canFill()) {
            nativeAd.fill();
        }
    }

    public d getCachedAd() {
        if (!isAdAllowed()) {
            return null;
        }
        // An empty cache, where getTotal is 0, sends "ipafk"/"noad" and returns null without
        // calling getCacheAd.
        if (nativeAd == null || nativeAd.getTotal() == 0) {
            Analytics.sendEvent("ipafk", "noad");
            return null;
        }
        return nativeAd.getCacheAd();
    }
}
