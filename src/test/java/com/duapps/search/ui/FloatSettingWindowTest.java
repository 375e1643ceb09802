package com.duapps.search.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.duapps.search.SearchResources;
import com.duapps.search.SearchTestSupport;
import com.duapps.search.internal.core.FloatSettingsPrefs;
import com.duapps.search.internal.core.FloatWindowManager;
import com.duapps.search.internal.receiver.FloatWindowRefreshReceiver;
import com.duapps.search.internal.receiver.NewUserProtectReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatSettingWindowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SearchTestSupport.reset();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingWindowTogglesTheFloatSearch() {
        new FloatSettingWindow(app).show();
        View toggle = SearchTestSupport.overlays(app).get(0).findViewById(SearchResources.Id.float_search_container);

        toggle.performClick();
        assertFalse(FloatSettingsPrefs.isFloatWindowEnabled(app));
        toggle.performClick();
        assertTrue(FloatSettingsPrefs.isFloatWindowEnabled(app));
    }

    @Test
    public void refreshFromAnotherPackageShowsTheFloatWindow() {
        send(new Intent(app, FloatWindowRefreshReceiver.class).putExtra("pkg_from", app.getPackageName()));
        assertFalse(FloatWindowManager.isShowing());
        send(new Intent(app, FloatWindowRefreshReceiver.class).putExtra("pkg_from", "com.other.app"));
        assertTrue(FloatWindowManager.isShowing());

        FloatSettingsPrefs.setFloatWindowEnabled(app, false);
        send(new Intent(app, FloatWindowRefreshReceiver.class));
        assertFalse(FloatWindowManager.isShowing());
    }

    @Test
    public void newUserProtectAlarmShowsTheFloatWindow() {
        send(new Intent(app, NewUserProtectReceiver.class).putExtra("a_f", 5));
        assertFalse(FloatWindowManager.isShowing());
        send(new Intent(app, NewUserProtectReceiver.class).putExtra("a_f", 6));
        assertTrue(FloatWindowManager.isShowing());
    }
}
