package com.daldato.applock.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.duapps.ad.AdError;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdCardTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BaseCardView loaded;
    private AdError failed;

    private void load() {
        ADCardController controller = AdCardManager.getCardController(context);
        controller.setListener(new AdCardListener() {
            @Override
            public void onAdLoaded(BaseCardView card) {
                loaded = card;
            }

            @Override
            public void onAdFailed(AdError error) {
                failed = error;
            }
        });
        controller.load(ADCardController.ADCardType.APPLOCKBIGCARD);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applyConfigStoresTheParsedAdLimits() throws Exception {
        AdvertHelper helper = AdvertHelper.getInstance(context);
        helper.applyConfig(new JSONObject("{\"adSwitch\":false,\"strategyLimit\":30}"));
        assertFalse(helper.isAdEnabled());
        assertEquals(30, helper.getAdStrategy());
        helper.applyConfig(new JSONObject("{}"));
        assertTrue(helper.isAdEnabled());
        assertEquals(0, helper.getAdStrategy());
    }

    @Test
    public void controllerMakesTheBigCardFromThePreloadedAd() {
        DuNativeAd.putAd(AdCardManager.APP_LOCK_PID,
                new NativeAd(1, "dl", "Title", "Body", null, null, "Open", 4f, null));
        AdCardManager.preloadCards(context);
        load();
        assertTrue(loaded instanceof BigCardView);
        assertEquals("dl", loaded.getSourceType());
        assertNull(failed);
    }

    @Test
    public void controllerReportsTheErrorWhenNoAdIsThere() {
        load();
        assertNull(loaded);
        assertSame(AdError.NO_FILL, failed);
    }
}
