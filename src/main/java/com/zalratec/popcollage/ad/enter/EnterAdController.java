/*
 * Keeps one app-wide DuNativeAd for the entry ad slot and decides whether it may load, prefill or
 * hand out an ad. getBlockReason runs the gating checks in a fixed order and returns the analytics
 * code of the first check that fails, or null when the ad may show. Both loadAd and fill depend on
 * it, and purchased users are excluded before any check. EnterAdActivity reads the ad through
 * getCachedAd and updates the AdPrefs counters that these checks read.
 */
package com.zalratec.popcollage.ad.enter;

import android.content.Context;

import com.duapps.ad.DuAdListener;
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

public class EnterAdController {

    private final Context mAppContext;
    private DuNativeAd nativeAd;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile EnterAdController instance;

    private EnterAdController() {
        mAppContext = PopCollageApplication.getInstance();
        nativeAd = new DuNativeAd(mAppContext, AppConfig.CODE_05);
    }

    public static EnterAdController getInstance() {
        if (instance == null) {
            synchronized (EnterAdController.class) {
                if (instance == null) {
                    instance = new EnterAdController();
                }
            }
        }
        return instance;
    }

    /**
     * Checks run in this order: start page shown before, remote switch, protect time, daily show
     * limit, interval since the last show, then network. The first failure returns at once, so
     * only its code is reported and the later checks, including the network check, are skipped.
     */
    private String getBlockReason() {
        long currentTime = System.currentTimeMillis();

        if (!AdPrefs.isStartPageShownBefore()) {
            LogHelper.d("EnterAdController", "is start page frist show");
            return "easfp7";
        }
        boolean isOrganic = AdPrefs.isOrganicUser();
        boolean allowShowAd = RemoteConfigManager.isEnterAdEnabled(isOrganic);
        if (!allowShowAd) {
            LogHelper.d("EnterAdController", "isOrganic = " + isOrganic + " ,exit ad switch is off");
            return "easfp1";
        }

        // 保护时间(用户进入产品后一段时间内不展示退出广告)
        int proTime = RemoteConfigManager.getEnterAdProtectTime(isOrganic);
        // Hours are converted to milliseconds in long arithmetic, so 2 hours gives 7,200,000. The
        // ad is blocked while that number exceeds the value returned by com.a.a.b_2.iF().iD().
        if (proTime * 60L * 60 * 1000 > com.a.a.b_2.iF().iD()) {
            LogHelper.d("EnterAdController", "isOrganic = " + isOrganic + " ,exit in protect time, protime = " + proTime);
            return "easfp2";
        }

        // 展示上限控制（本地控制）
        int showLimit = RemoteConfigManager.getEnterAdShowLimit(isOrganic);
        LogHelper.d("EnterAdController", "showLimit " + showLimit);

        long countStartTime = AdPrefs.getEnterAdCountStartTime();
        // Once a day has passed since the count start time, the count is zeroed here but the start
        // time is left as it is. EnterAdActivity resets the start time on its next show.
        if (currentTime - countStartTime > 24 * 60 * 60 * 1000L) {//时间过了一天，重新计数
            AdPrefs.setEnterAdShowCount(0);
        }
        int showCount = AdPrefs.getEnterAdShowCount();
        LogHelper.d("EnterAdController", "showCount " + showCount);
        // A limit of 0 blocks every show, and a limit of 3 with a count of 3 also blocks.
        if (showLimit <= showCount) {
            LogHelper.d("EnterAdController", "isOrganic = " + isOrganic + " ,exit in show limit, showLimit = " + showLimit + " ,showCount = " + showCount);
            return "easfp3";
        }

        // interval time
        long timeInterval = RemoteConfigManager.getEnterAdIntervalMinute(isOrganic) * 60L * 1000;
        long exitInterval = currentTime - AdPrefs.getEnterAdLastShowTime();
        // Both bounds matter. A last show time in the future gives an interval of zero or less,
        // which does not block. For example, a 30-minute setting is 1,800,000 ms, so a show 10
        // minutes ago (600,000 ms) blocks.
        if ((exitInterval > 0) && (exitInterval < timeInterval)) {
            LogHelper.d("EnterAdController", "isOrganic = " + isOrganic + " , interval time limit");
            return "easfp6";
        }

        if (!Utils.checkNetWork(PopCollageApplication.getInstance())) {
            LogHelper.d("EnterAdController", "no net work");
            return "easfp4";
        }
        return null;
    }

    /**
     * 加载广告
     */
    public void loadAd(DuAdListener listener, int materialType) {
        // Purchased users and material type 1 return silently, before the null-listener check, so
        // a null listener is not rejected for them.
        if (IapManager.isPurchased() || materialType == 1) {
            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        String reason = getBlockReason();
        if (reason != null) {
            Analytics.sendEvent("eacp", reason);
        } else if (AdPrefs.shouldSkipEnterAd()) {
            LogHelper.d("EnterAdController", "当用户进入界面的时候，本次展示了orgury的广告，则进入产品后首次不展示首页弹框广告");
            AdPrefs.setShouldSkipEnterAd(false);
            Analytics.sendEvent("eacp", "easfp8");
        } else {
            nativeAd.setMobulaAdListener(listener);
            nativeAd.load();
        }

    }

    /**
     * 填充广告
     */
    public void fill() {
        // Uses the same gating as loadAd but ignores the skip flag, so a prefill can run while the
        // matching load is being skipped.
        if (!IapManager.isPurchased() && getBlockReason() == null) {
            nativeAd.fill();
        }
    }

    /**
     * 获取广告
     */
    public d getCachedAd() {
        if (IapManager.isPurchased()) {
            return null;
        }
        // Purchased users always get null, whatever the DuNativeAd holds.
        return nativeAd.getDuAdData();
    }

    /**
     * 销毁
     */
    public void destroy() {
        // The listener is cleared before destroy so that no later callback reaches it.
        nativeAd.setMobulaAdListener(null);
        nativeAd.destroy();
    }
}
