/*
 * A singleton that owns one DuNativeAd for placement AppConfig.CODE_30 and gates it behind
 * purchase state, a remote switch and connectivity. fill asks the ad to fill only when canShowAd
 * passes. getCacheAd returns a cached ad of type d unless the user has purchased.
 * reportFilterEvent sends an action and the ad's source type as the "fac" JSON event.
 */
package com.zalratec.popcollage.ad.filter;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滤镜广告
 */
public class FilterAdController {

    private static volatile FilterAdController instance;
    private DuNativeAd nativeAd;
    private final Context mAppContext;

    /**
     * 获得单例
     */
    public static FilterAdController getInstance() {
        if (null == instance) {
            synchronized (FilterAdController.class) {
                if (null == instance) {
                    instance = new FilterAdController();
                }
            }
        }
        return instance;
    }

    private FilterAdController() {
        mAppContext = PopCollageApplication.getInstance();
        nativeAd = new DuNativeAd(mAppContext, AppConfig.CODE_30);
    }

    /**
     * 检查开关与网络，判断是否可以拉取滤镜广告
     *
     * @return --true 可以显示
     */
    private boolean canShowAd() {
        // Purchased users get false with no analytics. Others who are refused report "fass" with
        // fafnn on the no-network branch and fafso on the switch-off branch.
        if (!IapManager.isPurchased()) {
            boolean isOrganic = AdPrefs.isOrganic();
            // The organic flag selects which remote switch value applies.
            if (RemoteConfigManager.isFilterEnabled(isOrganic)) {
                if (Utils.checkNetWork(PopCollageApplication.getInstance())) {
                    return true;
                } else {
                    LogHelper.d("FilterAdController", "no net work");
                    Analytics.reportEvent("fass", "fafnn");
                }
            } else {
                LogHelper.d("FilterAdController", "isOrganic = " + isOrganic + " ,filter ad switch is off");
                Analytics.reportEvent("fass", "fafso");
            }
        }
        return false;
    }

    public void fill() {
        if (canShowAd()) {
            nativeAd.fill();
        }
    }

    public d getCacheAd() {
        // Purchased users get null, so callers must handle null. getTotal is only logged.
        if (!IapManager.isPurchased()) {
            if (nativeAd != null) {
                LogHelper.d("FilterAdController", "duNativeAd.getTotal=" + nativeAd.getTotal());
                return nativeAd.getCacheAd();
            }
        }
        return null;
    }

    public void reportFilterEvent(String actFilter, d ad2) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("act_filter", actFilter);
            // ad2 must not be null. A NullPointerException here is not caught by the JSONException
            // handler.
            obj.put("channel_filter", ad2.getSourceType());
            Analytics.reportJsonEvent("fac", obj);
        } catch (JSONException e) {
            // nothing to do
        }
    }
}
