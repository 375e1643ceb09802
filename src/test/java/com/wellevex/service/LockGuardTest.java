package com.wellevex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.applock.AppResources;
import com.wellevex.PatternDrawing;
import com.wellevex.activity.MainActivity;
import com.wellevex.activity.base.PasswordActivity;
import com.wellevex.activity.unlock.UnlockAppActivity;
import com.wellevex.activity.unlock.UnlockIncomingCall9ViewActivity;
import com.wellevex.activity.unlock.UnlockIncomingCallNumberActivity;
import com.wellevex.activity.unlock.UnlockNumberSysActivity;
import com.wellevex.activity.unlock.UnlockSysActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.lock.UnlockedAppList;
import com.wellevex.model.AppInfo;
import com.wellevex.receiver.GeneralBroadcastReceiver;
import com.wellevex.security.AppInfoStore;
import com.wellevex.security.LockSettings;
import com.wellevex.store.PackageContentValues;
import com.wellevex.view.Lock9View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockGuardTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private void addRow(String packageName, String name, boolean locked) {
        AppInfo info = new AppInfo();
        info.packageName = packageName;
        info.name = name;
        info.lockFlag = locked ? 0 : 1;
        context.getContentResolver().insert(LockPreferences.getAppsUri(context), PackageContentValues.toContentValues(info));
    }

    private void bringToFront(String packageName) {
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(packageName).setFirstTimeStamp(now).setLastTimeStamp(now)
                        .setLastTimeUsed(now).build());
    }

    private static void waitFor(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Presses the PIN keys on the call overlay of a system lock screen, then lets it check the entry. */
    private static void pressOnOverlay(UnlockNumberSysActivity call, String digits) throws InterruptedException {
        List<View> overlays = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(call.windowManager)).getViews();
        ViewGroup keyboard = null;
        for (View overlay : overlays) {
            ViewGroup found = (ViewGroup) overlay.findViewById(AppResources.IdRes.number_keyboard);
            if (found != null && found.getChildCount() > 0) {
                keyboard = found;
            }
        }
        for (char digit : digits.toCharArray()) {
            for (int row = 0; row < keyboard.getChildCount(); row++) {
                View key = ((ViewGroup) keyboard.getChildAt(row)).findViewWithTag(String.valueOf(digit));
                if (key != null) {
                    key.performClick();
                }
            }
        }
        waitFor(300);
    }

    private void callState(int state, String extraState) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "5550100");
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextActivity() {
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void guardShowsTheLockScreenForALockedAppInFrontAndLetsOthersPass() throws Exception {
        addRow("com.example.mail", "Mail", true);
        addRow("com.example.notes", "Notes", false);
        final List<String> events = new ArrayList<String>();
        IntentFilter filter = new IntentFilter("com.daldato.applock.action.ENTER_APP");
        filter.addAction("com.daldato.applock.action.EXIT_APP");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                events.add(intent.getAction().substring(27) + " " + intent.getStringExtra("extra.pkg"));
            }
        }, filter);
        ServiceController<ActivityInterceptService> service =
                Robolectric.buildService(ActivityInterceptService.class).create().startCommand(0, 1);
        try {
            bringToFront("com.example.notes");
            waitFor(400);
            assertNull(nextActivity());
            bringToFront("com.example.mail");
            for (int i = 0; i < 60 && shadowOf(context).peekNextStartedActivity() == null; i++) {
                waitFor(50);
            }
            Intent unlock = nextActivity();
            assertEquals(UnlockAppActivity.class.getName(), unlock.getComponent().getClassName());
            assertEquals("com.example.mail", unlock.getStringExtra("packageName"));
            assertTrue(events.contains("ENTER_APP com.example.notes"));
            assertTrue(events.contains("EXIT_APP com.example.notes"));
            assertTrue(events.contains("ENTER_APP com.example.mail"));

            bringToFront("com.example.notes");
            for (int i = 0; i < 60 && !events.contains("EXIT_APP com.example.mail"); i++) {
                waitFor(50);
            }
            waitFor(200);
            UnlockedAppList.getInstance().add("com.example.mail");
            bringToFront("com.example.mail");
            waitFor(400);
            assertNull(nextActivity());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void packageReceiverAddsAnInstalledAppAndDeletesARemovedOne() {
        addRow("com.example.mail", "Mail", true);
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.example.maps";
        shadowOf(context.getPackageManager()).installPackage(maps);
        ComponentName main = new ComponentName("com.example.maps", "com.example.maps.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);

        GeneralBroadcastReceiver receiver = new GeneralBroadcastReceiver();
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        AppInfoStore store = new AppInfoStore(context);
        assertEquals(2, store.getAppsByType(0).size());
        assertEquals(LockPreferences.getRefreshAction(context), shadowOf(context).getBroadcastIntents().get(0).getAction());

        LockPreferences.putInt(context, "appPageCount", 1);
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
        assertEquals(1, store.getAppsByType(0).size());
        assertEquals(0, LockPreferences.getInt(context, "appPageCount"));
    }

    @Test
    public void connectReceiverStartsTheGuardAndScreenOffOpensTheLockScreen() {
        shadowOf(context).clearStartedServices();
        new ConnectReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(ActivityInterceptService.class.getName(),
                shadowOf(context).getNextStartedService().getComponent().getClassName());

        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = nextActivity();
        assertEquals(MainActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(MainActivity.NextAction.UNLOCK_SCREEN.ordinal(), lock.getIntExtra("index", -1));
        service.destroy();
    }

    @Test
    public void systemLockScreensUnlockWithTheRightPasswordAlsoAsCallOverlay() throws Exception {
        LockSettings.setPassword("1236");
        UnlockSysActivity system = Robolectric.buildActivity(UnlockSysActivity.class,
                new Intent().putExtra("from_system_switch_lock", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PatternDrawing.draw((Lock9View) system.findViewById(AppResources.IdRes.lock_9_view), 1, 2, 3, 6);
        assertTrue(shadowOf(system).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(system.isFinishing());

        LockSettings.setPassword("1357");
        LockPreferences.setPasswordStyle(context, 1);
        UnlockNumberSysActivity call = Robolectric.buildActivity(UnlockNumberSysActivity.class,
                new Intent().putExtra("from_incoming_call_lock", true)
                        .putExtra("pw_style", PasswordActivity.PasswordStyle.NUM_PWD)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.overlayAttached);
        pressOnOverlay(call, "1357");
        assertFalse(call.overlayAttached);
        assertTrue(call.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
    }

    @Test
    public void callLockScreenLeftWithBackTakesItsOverlayAlong() {
        LockSettings.setPassword("1236");
        org.robolectric.android.controller.ActivityController<UnlockIncomingCall9ViewActivity> controller =
                Robolectric.buildActivity(UnlockIncomingCall9ViewActivity.class,
                        new Intent().putExtra("from_incoming_call_lock", true)).setup();
        UnlockIncomingCall9ViewActivity call = controller.get();
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(call.windowManager);
        View overlay = null;
        for (View view : windows.getViews()) {
            if (view != call.getWindow().getDecorView()) {
                overlay = view;
            }
        }
        assertNotNull(overlay);
        call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(call.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(windows.getViews().contains(overlay));
    }

    @Test
    public void incomingCallOpensTheCallLockScreenOfTheLockTypeWhenThePhoneAppIsLocked() throws Exception {
        addRow("com.example.phone", "Phone", true);
        shadowOf((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE))
                .setDefaultDialerPackage("com.example.phone");
        ServiceController<ActivityInterceptService> service =
                Robolectric.buildService(ActivityInterceptService.class).create().startCommand(0, 1);
        try {
            callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
            Intent lock = nextActivity();
            assertEquals(UnlockIncomingCall9ViewActivity.class.getName(), lock.getComponent().getClassName());
            assertTrue(lock.getBooleanExtra("from_incoming_call_lock", false));

            LockSettings.setPassword("1357");
            LockPreferences.setPasswordStyle(context, 1);
            callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
            callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
            Intent pin = nextActivity();
            assertEquals(UnlockIncomingCallNumberActivity.class.getName(), pin.getComponent().getClassName());
            UnlockIncomingCallNumberActivity call = Robolectric.buildActivity(
                    UnlockIncomingCallNumberActivity.class, pin).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(call.overlayAttached);
            pressOnOverlay(call, "1357");
            assertFalse(call.overlayAttached);
        } finally {
            // the call ends, so later tests don't run with a ringing phone
            callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
            service.destroy();
        }
    }

    @Test
    public void hangingUpInPinModeRemovesTheCallLockAndGoesHome() throws Exception {
        addRow("com.example.phone", "Phone", true);
        shadowOf((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE))
                .setDefaultDialerPackage("com.example.phone");
        LockSettings.setPassword("1357");
        LockPreferences.setPasswordStyle(context, 1);
        ServiceController<ActivityInterceptService> service =
                Robolectric.buildService(ActivityInterceptService.class).create().startCommand(0, 1);
        try {
            callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
            UnlockIncomingCallNumberActivity call = Robolectric.buildActivity(
                    UnlockIncomingCallNumberActivity.class, nextActivity()).setup().get();
            assertTrue(call.overlayAttached);
            callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
            assertFalse(call.overlayAttached);
            assertTrue(call.isFinishing());
            assertTrue(nextActivity().hasCategory(Intent.CATEGORY_HOME));
        } finally {
            service.destroy();
        }
    }
}
