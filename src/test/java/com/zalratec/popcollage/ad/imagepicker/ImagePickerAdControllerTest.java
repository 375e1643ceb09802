package com.zalratec.popcollage.ad.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldato.library.notify.c_2;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.utils.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerAdControllerTest {

    @Test
    public void showsTheCachedAdOnlyWhileTheRemoteSwitchIsOn() {
        ImagePickerAdController controller = ImagePickerAdController.getInstance();
        DuNativeAd.putAd(AppConfig.CODE_32, new NativeAd(1, "dl", "Picker Ad", "Body", null, null, "Go", 5f, null));

        c_2.put(AppConfig.ID_26, "{\"ip_ad_switch\":false,\"ip_ad_org_switch\":false}");
        controller.fill();
        assertNull(controller.getCachedAd());
        assertTrue(Analytics.EVENTS.contains("ipafk sw"));

        c_2.put(AppConfig.ID_26, "{\"ip_ad_switch\":true,\"ip_ad_org_switch\":true}");
        controller.fill();
        assertEquals("Picker Ad", controller.getCachedAd().getAdTitle());
        assertNull(controller.getCachedAd());
        assertTrue(Analytics.EVENTS.contains("ipafk noad"));
    }
}
