package com.zalratec.popcollage.ad.posterdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.daldato.library.notify.c_2;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.utils.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PosterDownAdControllerTest {

    private static class Listener extends DuAdListener {
        PosterStickerDownAdView view;

        @Override
        public void onAdLoaded(DuNativeAd ad) {
            view = new PosterStickerDownAdView(RuntimeEnvironment.getApplication(), ad.getDuAdData());
        }

        @Override
        public void onError(DuNativeAd ad, AdError error) {
        }

        @Override
        public void onClick(DuNativeAd ad) {
        }
    }

    @Test
    public void enabledPosterAdBindsTheCachedAd() {
        c_2.put(AppConfig.ID_19, "{\"pd_ad_switch\":true,\"pd_ad_org_switch\":true}");
        DuNativeAd.putAd(AppConfig.CODE_23, new NativeAd(1, "dl", "Poster Pack", "Body", null, null, "Get", 5f, null));
        Listener listener = new Listener();

        PosterDownAdController.getInstance().loadAd(listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Poster Pack", ((TextView) listener.view.findViewById(R.id.pl)).getText().toString());
        assertEquals("Get", ((TextView) listener.view.findViewById(R.id.dq)).getText().toString());
    }

    @Test
    public void disabledPosterAdShowsNothingAndReportsWhy() {
        c_2.put(AppConfig.ID_19, "{\"pd_ad_switch\":false,\"pd_ad_org_switch\":false}");
        DuNativeAd.putAd(AppConfig.CODE_23, new NativeAd(1, "dl", "Poster Pack", "Body", null, null, "Get", 5f, null));
        Listener listener = new Listener();

        PosterDownAdController.getInstance().loadAd(listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(listener.view);
        assertTrue(Analytics.EVENTS.contains("poster_ad_error {\"error_code\":\"error1\"}"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNullListenerIsRefused() {
        PosterDownAdController.getInstance().loadAd(null);
    }
}
