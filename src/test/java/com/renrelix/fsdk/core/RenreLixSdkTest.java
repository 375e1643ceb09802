package com.renrelix.fsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.renrelix.fsdk.callmonitor.component.CallMonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenreLixSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initSetsThePidAndStartsTheCallMonitor() {
        RenreLixSdk.init(app, "{\"renrelix\":[{\"pid\":35}]}");
        assertEquals(35, RenreLixSdk.getPid());
        assertEquals(CallMonitorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(RenreLixSdk.isEnabled());
        RenreLixSdk.disable();
        assertFalse(RenreLixSdk.isEnabled());
        assertTrue(RequestParams.buildQuery().startsWith("?sid=35&ls="));
        assertTrue(RequestParams.buildQuery().contains("&pkg=com.zalratec.pipcamera&"));
    }

    @Test
    public void badJsonOrANonPositivePidThrows() {
        for (String json : new String[]{"{", "{\"renrelix\":[{\"pid\":0}]}"}) {
            try {
                RenreLixSdk.init(app, json);
                fail(json);
            } catch (RuntimeException expected) {
                assertTrue(expected.getClass() == RuntimeException.class);
            }
        }
    }

    @Test
    public void consentSettingsStoreAcceptanceAndTheAdSettings() {
        RenreLixSdk.init(app, "{\"renrelix\":[{\"pid\":35}]}");
        assertFalse(ConsentSettings.isUserAccepted());
        ConsentSettings.markUserAccepted();
        ConsentSettings.setAdDevConfig(false);
        ConsentSettings.setAdTotal(3);
        assertTrue(ConsentSettings.isUserAccepted());
        assertEquals(3, app.getSharedPreferences("renrelix_cache", Context.MODE_PRIVATE).getInt("dev_adTotal", 0));
        assertFalse(com.renrelix.fsdk.callmonitor.settings.AdStateStore.getInstance().isAdDevConfigEnabled());
    }
}
