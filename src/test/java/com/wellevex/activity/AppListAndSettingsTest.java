package com.wellevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.daldato.applock.AppResources;
import com.wellevex.activity.reset.ResetNumberActivity;
import com.wellevex.activity.resetguide.ResetGuidePasswordActivity;
import com.wellevex.activity.setting.SettingPasswordLockType;
import com.wellevex.activity.setting.SettingsPwdActivity;
import com.wellevex.activity.setting.UnlockDelaySettingActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.model.AppInfo;
import com.wellevex.security.LockSettings;
import com.wellevex.store.PackageContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppListAndSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T start(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void install(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Waits for the list's loading thread and lays the rows out. */
    private static ExpandableListView loaded(LockEncryActivity activity, int rows) throws InterruptedException {
        ExpandableListView list = (ExpandableListView) activity.findViewById(AppResources.IdRes.expandablelist);
        for (int i = 0; i < 100 && list.getExpandableListAdapter().getChildrenCount(0) != rows; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private static String name(ExpandableListView list, int child) {
        return ((AppInfo) list.getExpandableListAdapter().getChild(0, child)).name;
    }

    private static void tap(ExpandableListView list, int child) {
        int position = child + 1;
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, child);
    }

    private int lockFlag(String packageName) {
        Cursor cursor = context.getContentResolver().query(LockPreferences.getAppsUri(context), null,
                "packageName=?", new String[]{packageName}, null);
        cursor.moveToFirst();
        int flag = cursor.getInt(cursor.getColumnIndexOrThrow("lock"));
        cursor.close();
        return flag;
    }

    @Test
    public void appListAsksForAPasswordFirstThenLocksAndUnlocksATappedApp() throws Exception {
        install("com.example.mail", "Mail");
        install("com.example.bank", "Bank");
        LockEncryActivity activity = start(LockEncryActivity.class);
        ExpandableListView list = loaded(activity, 2);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals("Bank", name(list, 0));
        assertEquals("Mail", name(list, 1));

        tap(list, 1);
        assertEquals(ResetGuidePasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        LockSettings.setPassword("1236");
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        tap(list, 1);
        assertEquals(0, lockFlag("com.example.mail"));
        Intent changed = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(LockPreferences.getLockChangedAction(context), changed.getAction());
        assertEquals(-1, changed.getIntExtra("tag", 0));
        tap(list, 1);
        assertEquals(1, lockFlag("com.example.mail"));
    }

    @Test
    public void backOnMainsVerifyScreenGoesHomeNotToTheAppList() {
        LockSettings.setPassword("1236");
        MainActivity main = start(MainActivity.class);
        Intent verify = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(verify, Activity.RESULT_CANCELED, null);
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void refreshBroadcastReloadsTheListWithTheAddedApp() throws Exception {
        install("com.example.mail", "Mail");
        LockEncryActivity activity = start(LockEncryActivity.class);
        loaded(activity, 1);
        install("com.example.maps", "Maps");
        AppInfo maps = new AppInfo();
        maps.packageName = "com.example.maps";
        maps.name = "Maps";
        context.getContentResolver().insert(LockPreferences.getAppsUri(context), PackageContentValues.toContentValues(maps));
        activity.sendBroadcast(new Intent(LockPreferences.getRefreshAction(context))
                .putExtra("packageName", "com.example.maps").putExtra("type", -1));
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = loaded(activity, 2);
        assertEquals("Maps", name(list, 1));
    }

    @Test
    public void lockTypeScreenSwitchesToPinOnceItIsSet() {
        SettingPasswordLockType activity = start(SettingPasswordLockType.class);
        activity.findViewById(AppResources.IdRes.layout_type_passcode).performClick();
        Intent reset = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ResetNumberActivity.class.getName(), reset.getComponent().getClassName());
        shadowOf(activity).receiveResult(reset, Activity.RESULT_OK, null);
        assertEquals(1, LockPreferences.getPasswordStyle(context));
        assertTrue(((RadioButton) activity.findViewById(AppResources.IdRes.radiobutton_type_passcode)).isChecked());
    }

    @Test
    public void passwordSettingsToggleTheirSwitchesIntoThePrefs() {
        SettingsPwdActivity activity = start(SettingsPwdActivity.class);
        activity.findViewById(AppResources.IdRes.access_time).performClick();
        assertTrue(LockSettings.isAccessTimeEnabled());
        activity.findViewById(AppResources.IdRes.hide_lock).performClick();
        assertTrue(LockSettings.isHideLockEnabled());
        activity.findViewById(AppResources.IdRes.newapp_reminder).performClick();
        assertTrue(LockPreferences.isNewAppLockEnabled(context));
        activity.findViewById(AppResources.IdRes.newapp_reminder).performClick();
        assertFalse(LockPreferences.isNewAppLockEnabled(context));
    }

    @Test
    public void unlockDelayScreenStoresTheModeAndTheDelay() {
        UnlockDelaySettingActivity activity = start(UnlockDelaySettingActivity.class);
        activity.findViewById(AppResources.IdRes.delay_lock_low).performClick();
        assertEquals("low", LockSettings.getUnlockMode());
        activity.findViewById(AppResources.IdRes.radio3).performClick();
        assertEquals(180000L, (long) LockSettings.getUnlockDelay());
        activity.findViewById(AppResources.IdRes.delay_lock_high).performClick();
        assertEquals("high", LockSettings.getUnlockMode());
    }
}
