package com.baidu.simeji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.simeji.common.push.MessageService;
import com.baidu.simeji.preferences.LongPrefHelper;
import com.baidu.simeji.settings.guide.GuidingForUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IMEManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static IMEManager.InitParams params(Application app, boolean debug, String product, String channel) {
        IMEManager.InitParams params = new IMEManager.InitParams(app, debug);
        params.productId = product;
        params.channelId = channel;
        return params;
    }

    private List<String> alarmActions() throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // the 4 h network alarm is set from a background thread
        for (int i = 0; i < 50 && alarms.getScheduledAlarms().size() < 3; i++) {
            Thread.sleep(20);
        }
        List<String> actions = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    @Test
    public void initStoresTheInstallVersionStartsPushAndSetsTheAlarms() throws Exception {
        IMEManager.getInstance().init(params(app, false, "p", "c"));

        assertEquals(173, LongPrefHelper.getInt(app, "key_install_version_code", 0));
        List<String> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.contains(MessageService.class.getName()));
        List<String> actions = alarmActions();
        assertTrue(actions.contains(app.getPackageName() + ".action.TAG_PRELOAD_ALARM"));
        assertTrue(actions.contains(app.getPackageName() + ".action.HOTTAG_PRELOAD_ALARM"));
        assertTrue(actions.contains("NetworkUtils.AlarmReceiver"));
    }

    @Test
    public void debugModeWithoutIdsThrows() {
        try {
            IMEManager.getInstance().init(params(app, true, null, "c"));
            fail();
        } catch (IllegalStateException expected) {
        }
        // without debug the same params are taken
        assertTrue(params(app, false, null, null).isValid());
    }

    @Test
    public void startIMEGuideOpensTheGuideWithItsEntry() {
        IMEManager.getInstance().startIMEGuide(app, IMEManager.ENTRY_HOME_GUIDE);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(GuidingForUserActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(IMEManager.ENTRY_HOME_GUIDE, guide.getIntExtra("extra_entry", -1));
    }
}
