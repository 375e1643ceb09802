/*
 * Decides whether to show an exit native ad and, if so, shows it in this activity. onCreate runs a
 * chain of gates: a global switch, then an enable flag and protection hours that depend on whether
 * the install is organic, a daily show limit, network availability and a ready ad. Each gate after
 * the first reports its own stats code under "eaac", and every failing gate ends through
 * finishWithFailure with result 2. On success the ad view is added, its show is reported and
 * counted for the day, clicks are reported, and the result is set to 1.
 */
package com.pellerio.penguin.woodpecker.exit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.apptime.core.AppTimeTracker;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.AdLimits;
import com.pellerio.penguin.AdPrefs;
import com.pellerio.penguin.ResourceIds;
import com.pellerio.penguin.StatsReporter;
import com.pellerio.penguin.woodpecker.view.AdClickListener;
import com.pellerio.penguin.woodpecker.view.NativeAdView;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitAdActivity extends Activity {
    private LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = getApplicationContext();
        if (!AdPrefs.isExitAdSwitchOn(context)) {
            LogHelper.d("ExitAdActivity", "exit ad switch is off");
            finishWithFailure();
            return;
        }
        boolean isOrganic = AdPrefs.isOrganic(context);
        if (!AdLimits.isExitAdEnabled(context, isOrganic)) {
            LogHelper.d("ExitAdActivity", "isOrganic = " + isOrganic + " ,exit ad switch is off");
            StatsReporter.reportEvent(context, "eaac", "easf1");
            finishWithFailure();
            return;
        }
        // Hours become milliseconds as a long: with 2 protect hours, the ad stays blocked until
        // 7,200,000 ms have passed since first run.
        int protectTime = AdLimits.getExitAdProtectHours(context, isOrganic);
        if (protectTime * 3600000L > AppTimeTracker.getInstance().getElapsedSinceFirstRun()) {
            LogHelper.d("ExitAdActivity", "isOrganic = " + isOrganic + " ,exit in protect time, protime = " + protectTime);
            StatsReporter.reportEvent(context, "eaac", "easf2");
            finishWithFailure();
            return;
        }
        int showLimit = AdLimits.getExitAdShowLimit(context, isOrganic);
        LogHelper.d("ExitAdActivity", "showLimit " + showLimit);
        // If more than 24 hours passed since the recorded show time, the day's count is cleared
        // before the limit check; a limit of 3 with a count of 3 blocks the ad.
        long currentTime = System.currentTimeMillis() - AdPrefs.getExitAdShowTime(context);
        if (currentTime > 24 * 60 * 60 * 1000L) {
            AdPrefs.setExitAdShowCount(context, 0);
        }
        int showCount = AdPrefs.getExitAdShowCount(context);
        LogHelper.d("ExitAdActivity", "showCount " + showCount);
        if (showLimit <= showCount) {
            LogHelper.d("ExitAdActivity", "isOrganic = " + isOrganic + " ,exit " +
                    "in show limit, showLimit = " + showLimit + " ,showCount = " + showCount);
            StatsReporter.reportEvent(context, "eaac", "easf3");
            finishWithFailure();
            return;
        }

        if (!Utils.checkNetWork(context)) {
            StatsReporter.reportEvent(context, "eaac", "easf4");
            finishWithFailure();
            return;
        }

        // A null ad means none is ready, so nothing is shown.
        NativeAd ad = NativeAdManager.getInstance().getAd();
        if (ad == null) {
            StatsReporter.reportEvent(context, "eaac", "easf5");
            finishWithFailure();
            return;
        }
        final NativeAdView adView = new NativeAdView(getApplicationContext(), ad);

        setContentView(ResourceIds.LayoutIds.ad_exit_activity);

        adContainer = findViewById(ResourceIds.ViewIds.fragment);
        adContainer.addView(adView);

        adView.reportShow();

        // The window runs 24 hours from the show time stored at its start: once it has expired, a
        // show stores a new time and restarts the count at 1, otherwise the count grows by one.
        long current = System.currentTimeMillis() - AdPrefs.getExitAdShowTime(context);
        if (current > 24 * 60 * 60 * 1000L) {
            AdPrefs.updateExitAdShowTime(context);
            showCount = 1;
        } else {
            showCount = AdPrefs.getExitAdShowCount(context) + 1;
        }
        AdPrefs.setExitAdShowCount(context, showCount);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eass", adView.getSourceType());
            StatsReporter.reportJsonEvent(
                    getApplicationContext(),
                    "eas",
                    jsonObject);
        } catch (JSONException e) {
            finishWithFailure();
        }

        // Each click reports the ad's source type under "eac".
        adView.setDXClickListener(new AdClickListener() {
            @Override
            public void onAdClick() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eacs", adView.getSourceType());
                    StatsReporter.reportJsonEvent(
                            getApplicationContext(),
                            "eac",
                            jsonObject);
                } catch (JSONException e) {
                }
            }
        });

        // Result 1 tells the caller the ad was shown; finishWithFailure uses 2.
        setResult(1);
    }

    private void finishWithFailure() {
        setResult(2);
        finish();
    }
}
