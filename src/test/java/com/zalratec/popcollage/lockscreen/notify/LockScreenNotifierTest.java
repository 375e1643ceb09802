package com.zalratec.popcollage.lockscreen.notify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import com.lemon.sweetcandy.MakingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LockScreenNotifierTest {
    private Context context;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // The SDK keeps its instance, and with it the enabled state, from test to test.
        java.lang.reflect.Field instance = MakingManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE).edit()
                .putLong("first_launch_time", System.currentTimeMillis() - 4 * 3600000L).commit();
        LockScreenGuideConfig.applyNotifyConfig("{\"switch\":true,\"protect_time\":3,\"interval_time\":0,"
                + "\"per_day_num\":1,\"total_num\":6}");
    }

    @Test
    public void postsNotification105WhenItsConditionsHold() {
        LockScreenNotifier.tryPostNotification();
        assertNotNull(notifications.getNotification(LockScreenNotifier.PIP_LSNOTIFY_ID));

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        LockScreenNotifier.tryPostNotification();
        assertNull(notifications.getNotification(LockScreenNotifier.PIP_LSNOTIFY_ID));
    }

    @Test
    public void noNotificationWhenSwitchedOffOrLockScreenOn() {
        LockScreenGuideConfig.applyNotifyConfig("{\"switch\":false}");
        LockScreenNotifier.tryPostNotification();
        assertNull(notifications.getNotification(LockScreenNotifier.PIP_LSNOTIFY_ID));

        LockScreenGuideConfig.applyNotifyConfig("{\"switch\":true}");
        MakingManager.getInstance(context).enableLockScreen();
        LockScreenNotifier.tryPostNotification();
        assertNull(notifications.getNotification(LockScreenNotifier.PIP_LSNOTIFY_ID));
    }

    @Test
    public void notificationOpensTheSwitchThatEnablesTheLockScreen() {
        LockScreenNotifier.tryPostNotification();
        Intent open = shadowOf(notifications.getNotification(LockScreenNotifier.PIP_LSNOTIFY_ID).contentIntent).getSavedIntent();
        Switch lockScreen = (Switch) ((android.view.ViewGroup) Robolectric.buildActivity(com.zalratec.popcollage.LockScreenSettingActivity.class, open)
                .setup().get().findViewById(android.R.id.content)).getChildAt(0);
        assertFalse(lockScreen.isChecked());
        lockScreen.performClick();
        assertTrue(MakingManager.getInstance(context).isLockScreenEnabled());
        assertFalse(lockScreen.isEnabled());
    }
}
