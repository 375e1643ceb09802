package com.zalratec.popcollage.ad.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.utils.AdPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnterAdActivityTest {

    @Test
    public void finishesWithoutACachedAd() {
        EnterAdController.getInstance().destroy();
        Activity activity = Robolectric.buildActivity(EnterAdActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    private static void cache(NativeAd ad) {
        AdPrefs.onHomePaused();
        DuNativeAd.putAd(AppConfig.CODE_05, ad);
        EnterAdController.getInstance().loadAd(new DuAdListener() {
            @Override
            public void onAdLoaded(DuNativeAd ad) {
            }

            @Override
            public void onClick(DuNativeAd ad) {
            }

            @Override
            public void onError(DuNativeAd ad, AdError error) {
            }
        }, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCachedAdAndReturnsOk() {
        cache(new NativeAd(1, "dl", "Collage Pro", "Body", null, null, "Get", 5f, null));
        Activity activity = Robolectric.buildActivity(EnterAdActivity.class).setup().get();
        assertEquals("Collage Pro", ((TextView) activity.findViewById(R.id.enter_ad_title)).getText().toString());
        assertEquals(1, AdPrefs.getEnterAdShowCount());
        activity.findViewById(R.id.c9).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsAGoogleInstallAdInTheInstallLayout() {
        cache(new NativeAd(4, "admob", "Collage Pro", "Body", null, null, "Get", 5f, null, 1));
        Activity activity = Robolectric.buildActivity(EnterAdActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.hs) instanceof NativeAppInstallAdView);
    }
}
