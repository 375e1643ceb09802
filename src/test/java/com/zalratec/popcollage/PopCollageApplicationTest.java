package com.zalratec.popcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.duapps.ad.base.DuAdNetwork;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.zalratec.popcollage.ads.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopCollageApplicationTest {

    @Test
    public void appStartInitialisesCallerCardsAndAdNetworkFromAdConfig() {
        assertEquals(AdConfig.pidRenreLix, RenreLixSdk.getPid());
        assertNotNull(DuAdNetwork.vN());
    }
}
