/*
 * Keeps one app-wide DuNativeAd for the template download slot and loads it on request. loadAd
 * rejects a null listener, then loads only when isPosterAdAllowed passes. That requires that the
 * user has not purchased, that the PosterDownManager switch is on for the user's organic state,
 * and that the network is connected. A failed switch check and a failed network check each send a
 * "poster_ad_error" event with its own error code.
 */
package com.zalratec.popcollage.ad.posterdown;

import android.content.Context;

import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.iap.IapManager;
import com.zalratec.popcollage.posterdown.PosterDownManager;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.Analytics;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterDownAdController {

    private final Context mAppContext;
    private DuNativeAd nativeAd;
    private static volatile PosterDownAdController instance;

    private PosterDownAdController() {
        mAppContext = PopCollageApplication.getInstance();
        nativeAd = new DuNativeAd(mAppContext, AppConfig.CODE_23);
    }

    public static PosterDownAdController getInstance() {
        if (instance == null) {
            synchronized (PosterDownAdController.class) {
                if (instance == null) {
                    instance = new PosterDownAdController();
                }
            }
        }
        return instance;
    }

    /**
     * 加载广告
     */
    public void loadAd(DuAdListener listener) {
        // The null check comes first, so purchased users also get the exception for a null
        // listener.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        // When loading is not allowed, the listener is never set or called, so callers get no
        // callback.
        if(isPosterAdAllowed()) {
            nativeAd.setMobulaAdListener(listener);
            nativeAd.load();
        }
    }


    /**
     * 是否展示广告
     */
    private boolean isPosterAdAllowed() {
        // Purchased users are refused without any error event.
        if(IapManager.isPurchased()) {
            return false; // 付费用户不展示
        }

        boolean is_orgry = AdPrefs.isOrganicUser();
        boolean allowShowAd = PosterDownManager.isPosterAdEnabled(is_orgry);
        if (!allowShowAd) {
            Logger.d("PosterDownAdController", "isOrganic = " + is_orgry + ",模板下载 ad switch is off");
            JSONObject jsonObject = new JSONObject();
            // A JSONException from put is caught and ignored, so only the event is lost and the
            // method still returns false.
            try {
                jsonObject.put("error_code", "error1");
                Analytics.sendJsonEvent("poster_ad_error", jsonObject);
            } catch (JSONException e) {

            }
            return false;
        }
        // Checked after the switch, so a device that is both switched off and offline reports only
        // "error1".
        if (!NetUtils.isNetworkConnected(mAppContext)) {
            Logger.d("PosterDownAdController", "no net work");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("error_code", "error2");
                Analytics.sendJsonEvent("poster_ad_error", jsonObject);
            } catch (JSONException e) {

            }
            return false;
        }

        return true;
    }
}
