/*
 * Singleton gate for the save ad. It decides whether the ad may be filled or shown, asks
 * SaveAdManager to fill, and logs every outcome as a "pip_sa" analytics event, told apart by the
 * parameter key. canShowSaveAd checks the save switch, then the save-ad switch, then the network,
 * then the ad-free state. The first check that fails returns false, and it reports a numeric cause
 * only when asked. The switches are read for the organic or non-organic case from AdPrefs.
 */
package com.zalratec.popcollage.ad.savead;

import android.content.Context;

import com.duapps.ad.base.Utils;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.iap.IapManager;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad controller of saving picture
 */
public class SaveAdController {
    /**
     * Holds the application context, so the long-lived singleton keeps no activity alive.
     */
    private final Context mContext;
    private final SaveAdManager adManager;

    public void fillAd() {
        // Checked without reporting, so a prefill attempt logs no failure cause.
        if (!canShowSaveAd(false)) {
            return;
        }
        adManager.fill();
    }

    /**
     * Check whether the ad can be displayed
     *
     * @param report whether or not reporting the failure cause
     * @return true if can be displayed, otherwise false
     */
    public boolean canShowSaveAd(boolean report) {
        // Only the first failing check reports. For example, if the save switch is off and there
        // is no network, only cause 4 is logged.
        boolean isOrg = AdPrefs.isOrganic();
        if (!SaveAdSwitch.isSaveSwitchEnabled(isOrg)) {
            if (report) {
                reportLoadFailure(4);
            }
            return false;
        }

        if (!SaveAdSwitch.isSaveAdSwitchEnabled(isOrg)) {
            if (report) {
                reportLoadFailure(2);
            }
            return false;
        }

        if (!Utils.checkNetWork(mContext)) {
            if (report) {
                reportLoadFailure(1);
            }
            return false;
        }

        // Ad-free users are refused without any failure report.
        if (IapManager.isAdFree()) {
            return false;
        }

        return true;
    }

    private SaveAdController(Context context) {
        mContext = context.getApplicationContext();
        adManager = SaveAdManager.getInstance();
    }

    private static volatile SaveAdController instance;

    /**
     * Double-checked locking on a volatile field means only one instance is created, even if
     * threads race on the first call.
     */
    public static SaveAdController getInstance() {
        if (instance == null) {
            synchronized (SaveAdController.class) {
                if (instance == null) {
                    instance = new SaveAdController(PopCollageApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Check whether saving is enabled, reporting when its switch is off
     *
     * @return Whether ad can be shown
     */
    public boolean isSaveAdEnabled() {
        // Unlike canShowSaveAd, this ignores the save-ad switch and the network. It reports cause
        // 4 each time the save switch is off, and it returns true only when that switch is on and
        // the user is not ad-free.
        if (!SaveAdSwitch.isSaveSwitchEnabled(AdPrefs.isOrganic())) {
            reportLoadFailure(4);
        } else if (!IapManager.isAdFree()) {
            return true;
        }
        return false;
    }

    /**
     * The cause codes used across these classes are: 1 no network, 2 save-ad switch off, 3 no
     * cached ad in SaveAdDialog, 4 save switch off.
     */
    public static void reportLoadFailure(int cause) {
        try {
            JSONObject params = new JSONObject();
            params.put("pip_saf", cause);
            Analytics.logEvent("pip_sa", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The "from" values passed here and below are the dialog's entrance value, mFrom.
     */
    public static void reportDialogShown(int from) {
        try {
            JSONObject params = new JSONObject();
            params.put("pip_ssds", from);
            Analytics.logEvent("pip_sa", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportCloseClick(int from) {
        try {
            JSONObject params = new JSONObject();
            params.put("pip_scbc", from);
            Analytics.logEvent("pip_sa", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportBackClick(int from) {
        try {
            JSONObject params = new JSONObject();
            params.put("pip_sbc", from);
            Analytics.logEvent("pip_sa", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
