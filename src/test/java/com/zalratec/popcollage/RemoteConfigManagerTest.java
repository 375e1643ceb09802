package com.zalratec.popcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import com.daldato.library.notify.c_2;
import com.duapps.search.internal.core.FloatWindowManager;
import com.renrelix.fsdk.ad.ui.CallerTestKit;
import com.zalratec.popcollage.utils.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    @Test
    public void appliesADeliveredConfigAndKeepsItOnBadJson() {
        c_2.put(AppConfig.ID_03, "{\"en_switch\":false,\"en_show_limit\":3,\"en_pro_time\":-1,\"en_interval_minute\":10}");
        assertFalse(RemoteConfigManager.isEnterAdEnabled(false));
        assertTrue(RemoteConfigManager.isEnterAdEnabled(true));
        assertEquals(3, RemoteConfigManager.getEnterAdShowLimit(false));
        assertEquals(0, RemoteConfigManager.getEnterAdProtectTime(false));
        assertEquals(10, RemoteConfigManager.getEnterAdIntervalMinute(false));

        c_2.put(AppConfig.ID_03, "{\"en_switch\":true,");
        assertFalse(RemoteConfigManager.isEnterAdEnabled(false));
        assertEquals(3, RemoteConfigManager.getEnterAdShowLimit(false));
    }

    @Test
    public void aPushedFloatSearchConfigWithTheSwitchOffTurnsTheFloatSearchOff() {
        c_2.put(AppConfig.ID_17, "{\"org_fswitch\":false,\"fswitch\":false}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocaleUtils.getPostDelay()));
        FloatWindowManager.getInstance(RuntimeEnvironment.getApplication()).refresh();
        assertFalse(FloatWindowManager.isShowing());
    }

    @Test
    public void callerAdSwitchOffStopsTheCallerCards() throws Exception {
        CallerTestKit.start();
        c_2.put(AppConfig.ID_30, "{\"organic\":{\"switch\":false},\"notorganic\":{\"switch\":false}}");
        CallerTestKit.phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550100");
        CallerTestKit.phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5550100");
        assertEquals("none", CallerTestKit.shown());
    }
}
