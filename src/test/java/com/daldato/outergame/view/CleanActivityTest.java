package com.daldato.outergame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.outergame.R;
import com.daldato.outergame.ad.AdCardProvider;
import com.daldato.outergame.ad.BaseCardView;
import com.daldato.outergame.utils.SettingsManager;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {

    private CleanActivity startClean() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ShadowActivityManager shadowAm = shadowOf(am);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, new String[]{context.getPackageName()}));
        for (int i = 0; i < 4; i++) {
            processes.add(new ActivityManager.RunningAppProcessInfo("p" + i, 10 + i, new String[]{"com.example.p" + i}));
        }
        shadowAm.setProcesses(processes);

        CleanActivity.start(context);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class, started).setup().get();
        for (int i = 0; i < 100 && shadowAm.getBackgroundPackage() == null; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return activity;
    }

    @Test
    public void cleanKillsProcessesToastsAndClosesOnBroadcast() throws Exception {
        CleanActivity activity = startClean();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

        assertEquals("com.example.p3", shadowOf(am).getBackgroundPackage());
        assertEquals(activity.getString(R.string.outer_game_clean_toast_text, "0"), ShadowToast.getTextOfLatestToast());
        ViewGroup container = activity.findViewById(R.id.container);
        assertFalse(container.getChildAt(container.getChildCount() - 1) instanceof BaseCardView);

        activity.sendBroadcast(new Intent("com.action.just.receiver.file"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cachedAdShowsCardAfterClean() throws Exception {
        DuNativeAd.putAd(AdCardProvider.CLEAN_SID, new NativeAd(1, "dl", "Ad title", "body", null, null, "Install", 4f, null));
        CleanActivity activity = startClean();

        ViewGroup container = activity.findViewById(R.id.container);
        View card = container.getChildAt(container.getChildCount() - 1);
        assertTrue(card instanceof BaseCardView);
        card.performClick();

        activity.onBackPressed();
        assertEquals(null, ((BaseCardView) card).getParent());
    }

    @Test
    public void settingSwitchTurnsCleanerOffAndBackCloses() throws Exception {
        CleanActivity activity = startClean();
        ViewGroup container = activity.findViewById(R.id.container);
        activity.findViewById(R.id.setting_btn).performClick();
        CleanerSettingView setting = (CleanerSettingView) container.getChildAt(container.getChildCount() - 1);

        setting.findViewById(R.id.cleaner_switch).performClick();
        assertFalse(SettingsManager.getInstance(activity).isCleanerEnabled());
        setting.findViewById(R.id.cleaner_switch).performClick();
        assertTrue(SettingsManager.getInstance(activity).isCleanerEnabled());

        setting.findViewById(R.id.setting_back).performClick();
        assertNull(setting.getParent());
    }

    @Test
    public void backInSettingsShowsTheCleanViewAgain() throws Exception {
        CleanActivity activity = startClean();
        activity.findViewById(R.id.setting_btn).performClick();
        activity.findViewById(R.id.setting_back).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.clean_view).getVisibility());
    }
}
