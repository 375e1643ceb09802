/*
 * Displays the entry ad that EnterAdController has cached, or finishes at once when none is
 * cached. onCreate picks a card view by channel type and adds it to the container that holds the
 * close button. It then reports the show, updates the daily show count and last show time in
 * AdPrefs, and attaches a click callback that sends an analytics event. The activity finishes on
 * back, on the close button and whenever it stops, so leaving it always ends it.
 */
package com.zalratec.popcollage.ad.enter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.daldato.outerads.ad.view.BaseCardView;
import com.daldato.outerads.ad.view.h;
import com.duapps.ad.entity.cache.d;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.Analytics;
import com.zalratec.popcollage.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterAdActivity extends Activity implements View.OnClickListener {

    private LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d cachedAd = EnterAdController.getInstance().getCachedAd();
        if (cachedAd == null) {
            Logger.d("EnterAdActivity", "no ad");
            finish();
            return;
        }
        final BaseCardView adCardView;
        // Channel type 4 gets EnterNativeAdView and every other value gets EnterAdCardView. Both
        // are built on the application context, not the activity.
        if (cachedAd.getAdChannelType() == 4) { // 谷歌广告
            adCardView = new EnterNativeAdView(getApplicationContext(), cachedAd);
        } else {
            adCardView = new EnterAdCardView(getApplicationContext(), cachedAd);
        }
        setContentView(R.layout.ac);
        adContainer = (LinearLayout) findViewById(R.id.ds);
        adContainer.findViewById(R.id.c9).setOnClickListener(this);
        adContainer.addView(adCardView);
        adCardView.reportShow();

        int showCount = 1;
        long countStartTime = AdPrefs.getEnterAdCountStartTime();
        // The counting window is one day, 86,400,000 ms. Once it has passed, the start time is
        // reset and this show counts as 1. Otherwise this show adds one to the stored count, so a
        // stored 2 becomes 3.
        if (System.currentTimeMillis() - countStartTime > 24 * 60 * 60 * 1000) {//时间过了一天，重新计数
            AdPrefs.resetEnterAdCountStartTime();
        } else {
            showCount = AdPrefs.getEnterAdShowCount() + 1;
        }
        AdPrefs.setEnterAdShowCount(showCount);

        //上报广告展示
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eassp", adCardView.getSourceType());
            Analytics.sendJsonEvent("easp", jsonObject);
        } catch (JSONException e) {
            finish();
        }

        // The callback only sends an "eaccp" event tagged with the source type, and a
        // JSONException there is ignored.
        adCardView.setDXClickListener(new h() {
            @Override
            public void lS() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("eacsp", adCardView.getSourceType());
                    Analytics.sendJsonEvent("eaccp", jsonObject);
                } catch (JSONException e) {

                }
            }
        });

        // Saved after the show, so EnterAdController's interval check measures from this moment.
        AdPrefs.saveEnterAdLastShowTime();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.sendEvent("eacp", "eac");
        // Finishing here ends the activity however the user leaves it, and the "eacp"/"eac" event
        // is sent first.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.c9) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the close button both return RESULT_OK before finishing.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
