package com.dl.shell.scenerydispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.dl.shell.scenerydispatcher.a.RequestStateMonitor;
import com.dl.shell.scenerydispatcher.trigger.TriggerScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SceneryShowPolicyTest {
    private Context context;
    private SharedPreferences records;
    private SceneryShowPolicy policy;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SceneryEnvironment.init(context, true);
        records = context.getSharedPreferences("scenery_show_record", Context.MODE_PRIVATE);
        policy = new SceneryShowPolicy();
        policy.priority = 5;
        policy.registerTime = 100;
    }

    @After
    public void tearDown() {
        RequestStateMonitor.getInstance().setRequestFailed(false);
    }

    @Test
    public void eachRuleRefusesAsWritten() {
        assertTrue(policy.canShow(context, "home", 0));

        SceneryEnvironment.init(context, false);
        assertFalse(policy.canShow(context, "home", 0));
        SceneryEnvironment.init(context, true);

        policy.priority = Integer.MAX_VALUE;
        assertFalse(policy.canShow(context, "home", 0));
        policy.priority = 5;

        RequestStateMonitor.getInstance().setRequestFailed(true);
        assertFalse(policy.canShow(context, "home", 0));
        RequestStateMonitor.getInstance().setRequestFailed(false);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(policy.canShow(context, "home", 0));
    }

    @Test
    public void showCountAndNewUserProtection() {
        records.edit().putInt("total_show_count", 23).commit();
        assertTrue(policy.canShow(context, "home", 0));
        records.edit().putInt("total_show_count", 24).commit();
        assertFalse(policy.canShow(context, "home", 0));
        records.edit().putInt("total_show_count", 0).commit();

        PackageInfo self = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        self.firstInstallTime = System.currentTimeMillis() - 5 * 3600 * 1000L;
        assertFalse(policy.canShow(context, "home", 0));
        assertTrue(policy.canShow(context, "home", 2 * 3600 * 1000L));
    }

    @Test
    public void higherPriorityAppThatShowedBlocks() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.metaData = new Bundle();
        other.applicationInfo.metaData.putInt("scenery_priority", 1);
        shadowOf(context.getPackageManager()).installPackage(other);

        assertTrue(policy.canShow(context, "home", 0));
        records.edit().putBoolean("shown_com.example.other_home", true).commit();
        assertFalse(policy.canShow(context, "home", 0));
        policy.priority = 0;
        assertTrue(policy.canShow(context, "home", 0));
    }

    @Test
    public void lastAllowedShowStopsTheScheduler() {
        records.edit().putInt("total_show_count", 22).commit();
        policy.onSceneryShown();
        assertEquals(TriggerScheduler.PAUSED, TriggerScheduler.getInstance().getState());
        policy.onSceneryShown();
        assertEquals(TriggerScheduler.STOPPED, TriggerScheduler.getInstance().getState());
        assertEquals(24, records.getInt("total_show_count", 0));
    }
}
