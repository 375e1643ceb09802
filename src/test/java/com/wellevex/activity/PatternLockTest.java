package com.wellevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daldato.applock.AppResources;
import com.wellevex.PatternDrawing;
import com.wellevex.activity.resetguide.ResetGuidePasswordActivity;
import com.wellevex.security.LockSettings;
import com.wellevex.view.Lock9View;

import com.wellevex.activity.unlock.UnlockAppActivity;
import com.wellevex.activity.verify.VerifyPasswordActivity;
import com.wellevex.activity.forget.PasswordForgetActivity;
import com.wellevex.activity.setting.UnlockDelaySettingActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.lock.UnlockedAppList;
import com.wellevex.lock.PasswordActivityDelegate;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static Lock9View pattern(Activity activity) {
        return (Lock9View) activity.findViewById(AppResources.IdRes.lock_9_view);
    }

    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(AppResources.IdRes.error_tip_tv)).getText().toString();
    }

    @Test
    public void firstPasswordIsDrawnTwiceAndSaved() {
        ResetGuidePasswordActivity activity = start(ResetGuidePasswordActivity.class, null);
        PatternDrawing.draw(pattern(activity), 1, 2, 3);
        assertEquals(activity.getString(AppResources.StringRes.app_lock_error_tip_4dots), tip(activity));
        PatternDrawing.draw(pattern(activity), 1, 2, 3, 6);
        assertEquals(activity.getString(AppResources.StringRes.app_lock_error_tip_again), tip(activity));
        PatternDrawing.draw(pattern(activity), 1, 2, 3, 5);
        assertEquals(activity.getString(AppResources.StringRes.app_lock_error_tip_again_error), tip(activity));
        assertFalse(LockSettings.isPasswordSet());
        PatternDrawing.draw(pattern(activity), 1, 2, 3, 6);
        PatternDrawing.draw(pattern(activity), 1, 2, 3, 6);
        assertTrue(LockSettings.verifyPassword("1236"));
        assertFalse(LockPreferences.prefs(activity).getAll().containsValue("1236"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void launcherStartVerifiesAndThenOpensTheAppList() {
        MainActivity main = start(MainActivity.class, new Intent());
        Intent verify = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(VerifyPasswordActivity.class.getName(), verify.getComponent().getClassName());
        shadowOf(main).receiveResult(verify, Activity.RESULT_OK, null);
        assertEquals(LockEncryActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void launcherStartOpensTheAppListAlsoWhileLockingIsSwitchedOff() {
        LockSettings.setPassword("1236");
        LockPreferences.setLockDisabled(RuntimeEnvironment.getApplication(), true);
        MainActivity main = start(MainActivity.class, new Intent());
        Intent verify = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(verify, Activity.RESULT_OK, null);
        assertEquals(LockEncryActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneWrongPatternAfterALockoutHasEndedDoesNotLockOutAgain() {
        LockSettings.setPassword("1236");
        Intent intent = PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.VERIFY,
                RuntimeEnvironment.getApplication());
        VerifyPasswordActivity verify = start(VerifyPasswordActivity.class, intent);
        for (int i = 0; i < 5; i++) {
            PatternDrawing.draw(pattern(verify), 7, 8, 9, 6);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LockSettings.LOCKOUT_MILLIS + 1000));
        assertTrue(pattern(verify).isEnabled());
        PatternDrawing.draw(pattern(verify), 7, 8, 9, 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pattern(verify).isEnabled());
        assertEquals(verify.getString(AppResources.StringRes.app_lock_input_text_error_count), tip(verify));
    }

    @Test
    public void verifyScreenWithItsOwnTitleAsksForThePattern() {
        LockSettings.setPassword("1236");
        Intent intent = PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.VERIFY,
                RuntimeEnvironment.getApplication()).putExtra("verify_lock_title", "Settings")
                .putExtra("verify_self_title", true);
        VerifyPasswordActivity verify = start(VerifyPasswordActivity.class, intent);
        assertEquals(verify.getString(AppResources.StringRes.app_lock_input_password_to_check),
                ((TextView) verify.findViewById(AppResources.IdRes.textLockTitle)).getText().toString());
    }

    @Test
    public void verifyScreenTakesTheRightPatternAndLocksOutAfterWrongOnes() {
        LockSettings.setPassword("1236");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 3));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        VerifyPasswordActivity verify = start(VerifyPasswordActivity.class, intent);
        PatternDrawing.draw(pattern(verify), 7, 8, 9, 6);
        assertNotNull(verify.findViewById(AppResources.IdRes.imageViewAppIcon).getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(verify.getString(AppResources.StringRes.app_lock_input_text_error_count), tip(verify));
        for (int i = 0; i < 4; i++) {
            PatternDrawing.draw(pattern(verify), 7, 8, 9, 6);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(pattern(verify).isEnabled());
        assertTrue(LockSettings.getRemainLockMillis() > LockSettings.LOCKOUT_MILLIS - 2000);
        assertEquals(String.format(verify.getString(AppResources.StringRes.app_lock_input_text_remain_time), 29),
                tip(verify));
        PatternDrawing.draw(pattern(verify), 1, 2, 3, 6);
        assertFalse(verify.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LockSettings.LOCKOUT_MILLIS));
        assertTrue(pattern(verify).isEnabled());
        PatternDrawing.draw(pattern(verify), 1, 2, 3, 6);
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void unlockAppScreenAddsThePackageToTheUnlockedListOrGoesHome() {
        LockSettings.setPassword("1236");
        Intent intent = PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.UNLOCKAPP,
                RuntimeEnvironment.getApplication()).putExtra("packageName", "com.example.mail");
        UnlockAppActivity unlock = start(UnlockAppActivity.class, intent);
        PatternDrawing.draw(pattern(unlock), 1, 2, 3, 6);
        assertTrue(UnlockedAppList.getInstance().contains("com.example.mail"));
        assertTrue(unlock.isFinishing());

        UnlockAppActivity back = start(UnlockAppActivity.class, intent);
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(back).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(back.isFinishing());
    }

    @Test
    public void menuOffersForgotPasswordUnlockThisAppAndDelay() {
        LockSettings.setPassword("1236");
        Intent intent = PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.VERIFY,
                RuntimeEnvironment.getApplication()).putExtra("packageName", "com.example.mail");
        VerifyPasswordActivity verify = start(VerifyPasswordActivity.class, intent);
        View menu = verify.findViewById(AppResources.IdRes.title_bar);
        ((android.view.ViewGroup) menu).getChildAt(3).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(AppResources.IdRes.textViewForgotPassword).performClick();
        assertEquals(PasswordForgetActivity.class.getName(),
                shadowOf(verify).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ((android.view.ViewGroup) menu).getChildAt(3).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(AppResources.IdRes.self_time_set_view).performClick();
        assertEquals(UnlockDelaySettingActivity.class.getName(),
                shadowOf(verify).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ((android.view.ViewGroup) menu).getChildAt(3).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(AppResources.IdRes.textViewUnlockThisApp).performClick();
        Intent unlockThisApp = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(VerifyPasswordActivity.class.getName(), unlockThisApp.getComponent().getClassName());
        shadowOf(verify).receiveResult(unlockThisApp, Activity.RESULT_OK, null);
        Intent unlocked = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(LockPreferences.getUnlockAction(verify), unlocked.getAction());
        assertEquals("com.example.mail", unlocked.getStringExtra("packageName"));
        assertTrue(verify.isFinishing());
    }
}
