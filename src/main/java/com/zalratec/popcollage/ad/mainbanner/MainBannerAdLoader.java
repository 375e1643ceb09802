package com.zalratec.popcollage.ad.mainbanner;

import android.content.Context;

import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.Utils;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.RemoteConfigManager;
import com.zalratec.popcollage.iap.IapManager;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.Analytics;

/**
 * Loader of Main banner native ad
 */
public class MainBannerAdLoader {
    private Context mAppContext;
    private DuNativeAd mNativeAd;

    /**
     * Constructor of MainBannerAdLoader
     */
    public MainBannerAdLoader() {
        mAppContext = PopCollageApplication.getInstance();
        mNativeAd = new DuNativeAd(mAppContext, AppConfig.CODE_20);
    }

    /**
     * Do load request
     *
     * @param listener Listener of load action
     */
    public void loadAd(DuAdListener listener) {
        // A null listener is rejected even when the checks below would skip the load.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        // When loading is not allowed, the listener is never attached, so it gets no callback for
        // this call.
        if (canLoadAd()) {
            mNativeAd.setMobulaAdListener(listener);
            mNativeAd.load();
        }
    }

    /**
     * Check if ad can be loaded
     *
     * @return true if ad can be loaded, or false
     */
    private boolean canLoadAd() {
        // Checks run in order: ad-free, then y.fY, then the remote switch. At most one error event
        // is logged per call, and ad-free users log none.
        boolean result = false;
        if (IapManager.isAdFree()) {
            // no ad is loaded when ads are removed
        } else if (!Utils.checkNetWork(mAppContext)) {
            // no network
            Analytics.logEventValue("mb_ad_error", "net");
        } else {
            // The organic flag selects which remote switch applies.
            boolean isOrg = AdPrefs.isOrganic();
            if ((isOrg && !RemoteConfigManager.isMainBannerOrganEnabled())
                    || (!isOrg && !RemoteConfigManager.isMainBannerEnabled())) {
                // the function switch for Main Banner native ad is disabled
                Analytics.logEventValue("mb_ad_error", "sw");
            } else {
                result = true;
            }
        }

        return result;
    }

}
