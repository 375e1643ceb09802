package com.duapps.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.duapps.ad.base.DuAdNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SceneSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // The scene singletons keep the context of the test that made them.
        for (Class<?> c : new Class<?>[] {SceneManager.class, SceneScreenSwitch.class, ScenePeriodTask.class}) {
            setField(c, "instance", null);
        }
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static void setField(Class<?> c, String name, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private SceneSdk.InitConfig config() {
        SceneSdk.InitConfig config = new SceneSdk.InitConfig(app);
        config.apiKey = "key";
        config.slotIdOneConfig = config.slotIdTwoConfig = config.slotIdThreeConfig = 1;
        config.innerMultiSlotOne = config.innerMultiSlotTwo = 2;
        config.innerSingleSlotOne = config.innerSingleSlotTwo = 3;
        return config;
    }

    private void setUpAdNetwork() {
        DuAdNetwork.init(app, "{}");
    }

    @Test
    public void initializeNeedsTheAdNetworkThenRegistersItsReceivers() throws Exception {
        setField(DuAdNetwork.class, "sInstance", null);
        try {
            SceneSdk.initialize(config());
            fail();
        } catch (RuntimeException expected) {
        }
        setUpAdNetwork();
        assertTrue(SceneSdk.initialize(config()));
        boolean eventReceiver = false, screenSwitch = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            eventReceiver |= w.broadcastReceiver instanceof EventReceiver;
            screenSwitch |= w.broadcastReceiver instanceof SceneScreenSwitch;
        }
        assertTrue(eventReceiver && screenSwitch);
    }

    @Test
    public void screenAndPeriodTriggersShowTheirScenesUntilDisabled() {
        setUpAdNetwork();
        SceneSdk.initialize(config());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Notification net = notifications.getNotification("netfso", SceneType.NET_FREQUEN.ordinal());
        assertEquals(Intent.ACTION_SCREEN_ON, net.extras.getString("extra_action"));

        shadowOf(Looper.getMainLooper()).idleFor(90, TimeUnit.SECONDS);
        assertNotNull(notifications.getNotification("cpucl", SceneType.CPU_COOLER.ordinal()));
        assertNotNull(notifications.getNotification("bgmol", SceneType.BG_MEM_OVERLOAD.ordinal()));

        SceneSdk.setEnabled(false);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        SceneManager.getInstance().trigger(SceneType.CPU_COOLER, new android.os.Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(90, TimeUnit.SECONDS);
        assertEquals(0, notifications.size());
    }
}
