package com.baidu.simeji.settings.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.Button;

import com.baidu.simeji.IMEManager;
import com.baidu.simeji.ImeSetup;
import com.baidu.simeji.settings.SettingActivity;
import com.keyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuidingForUserActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        IMEManager.app = app;
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.InputMethods");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_INPUT_METHOD_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
    }

    private ActivityController<GuidingForUserActivity> start() {
        return Robolectric.buildActivity(GuidingForUserActivity.class,
                new Intent(app, GuidingForUserActivity.class).putExtra("extra_entry", 22)).setup();
    }

    private GuidingForUserActivity open() {
        return start().get();
    }

    private static Button step(GuidingForUserActivity activity) {
        return (Button) activity.findViewById(R.id.guide_action);
    }

    @Test
    public void notEnabledShowsTheEnableStepWhichOpensTheInputSettings() {
        ImeSetup.set(app, false, false);
        GuidingForUserActivity activity = open();
        Button step = step(activity);
        assertEquals(activity.getString(R.string.guide_step_enable), step.getText().toString());
        step.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backFromTheSettingsWithTheKeyboardEnabledShowsThePickerStep() {
        ImeSetup.set(app, false, false);
        ActivityController<GuidingForUserActivity> guide = start();
        ImeSetup.set(app, true, false);
        guide.pause().resume();
        assertEquals(guide.get().getString(R.string.guide_step_switch), step(guide.get()).getText().toString());
    }

    @Test
    public void enabledButNotCurrentShowsThePickerStep() {
        ImeSetup.set(app, true, false);
        GuidingForUserActivity activity = open();
        Button step = step(activity);
        assertEquals(activity.getString(R.string.guide_step_switch), step.getText().toString());
        step.performClick();
        assertEquals(activity.getString(R.string.toast_select_inputmethod_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enabledAndCurrentOpensTheSettings() {
        ImeSetup.set(app, true, true);
        GuidingForUserActivity activity = open();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyboardChosenWhileGuidingOpensTheSettings() {
        ImeSetup.set(app, true, false);
        GuidingForUserActivity activity = open();
        activity.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED).putExtra("input_method_id", ImeSetup.IME_ID));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
