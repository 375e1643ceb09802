package com.zalratec.popcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.daldato.library.notify.c_2;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.ad.enter.EnterAdActivity;
import com.zalratec.popcollage.cosmetic.CosmeticCameraActivity;
import com.zalratec.popcollage.floatnotify.FloatNotifyManager;
import com.zalratec.popcollage.iap.IAPDialog;
import com.zalratec.popcollage.iap.IAPSettingActivity;
import com.zalratec.popcollage.materialstore.MaterialDetailActivity;
import com.zalratec.popcollage.materialstore.StickerPackCloudPreviewActivity;
import com.zalratec.popcollage.pip.PipCameraActivity;
import com.zalratec.popcollage.pip.PipFilterActivity;
import com.zalratec.popcollage.utils.AdPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static Intent clickAndNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String started(Activity activity, int id) {
        return clickAndNext(activity, id).getComponent().getClassName();
    }

    @Test
    public void launcherOpensHomeAndEachEntryStartsItsScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity home = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        assertEquals(View.VISIBLE, home.findViewById(R.id.cm).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.cs).getVisibility());
        assertEquals(PipCameraActivity.class.getName(), started(home, R.id.cp));
        assertEquals(CosmeticCameraActivity.class.getName(), started(home, R.id.cu));
        Intent stickers = clickAndNext(home, R.id.d_);
        assertEquals(StickerPackCloudPreviewActivity.class.getName(), stickers.getComponent().getClassName());
        assertFalse(stickers.getBooleanExtra("is_pic_choosen", true));
        Intent banner = clickAndNext(home, R.id.da);
        assertEquals(MaterialDetailActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(1496891475, banner.getIntExtra("product_id", 0));
        Intent iap = clickAndNext(home, R.id.dg);
        assertEquals(IAPSettingActivity.class.getName(), iap.getComponent().getClassName());
        assertEquals(4, iap.getIntExtra("ex_from", -1));
        Intent editor = clickAndNext(home, R.id.cz);
        assertTrue(editor.getDataString().contains("id=com.zalratec.photoeditor"));
    }

    @Test
    public void notifySourceShowsItsIcons() {
        Intent intent = new Intent().putExtra("is_from", "collage_scence_notify");
        Activity home = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.cs).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.d2).getVisibility());
    }

    @Test
    public void resumePostsTheFloatNotificationUpToTheDailyLimit() {
        c_2.put(AppConfig.ID_13, "{\"switch\":true,\"per_day_num\":1}");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        NotificationManager manager = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(FloatNotifyManager.FLOAT_NOTIFY_ID);
        assertEquals(StartActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        manager.cancelAll();
        controller.pause().resume();
        assertNull(shadowOf(manager).getNotification(FloatNotifyManager.FLOAT_NOTIFY_ID));
    }

    @Test
    public void aReminderSwitchedOnAfterTheFloatNotificationIsStillScheduled() {
        c_2.put(AppConfig.ID_13, "{\"switch\":true,\"per_day_num\":1}");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        c_2.put(AppConfig.ID_14, "{\"alarm_switch\":true}");
        controller.pause().resume();

        AlarmManager alarms = (AlarmManager) controller.get().getSystemService(Context.ALARM_SERVICE);
        String reminder = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (new ComponentName(controller.get(), StartActivity.class).equals(intent.getComponent())) {
                reminder = intent.getStringExtra("is_from");
            }
        }
        assertEquals("alarm_notify", reminder);
    }

    @Test
    public void cachedEnterAdOpensEnterAdScreenUnlessAdCodeIsOne() {
        AdPrefs.onHomePaused();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(controller.get());
        shadow.getNextStartedActivity();

        controller.pause().stop();
        controller.newIntent(new Intent().putExtra("ad_code", 1));
        DuNativeAd.putAd(AppConfig.CODE_05, new NativeAd(1, "dl", "Ad", "Body", null, null, "Go", 5f, null));
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());

        controller.pause().stop();
        controller.newIntent(new Intent().putExtra("ad_code", 0));
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult enter = shadow.getNextStartedActivityForResult();
        assertEquals(EnterAdActivity.class.getName(), enter.intent.getComponent().getClassName());
        assertEquals(10, enter.requestCode);

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(controller.get().getPackageManager()).installPackage(store);
        shadow.receiveResult(enter.intent, Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof IAPDialog);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pipCameraHandsTheCameraPictureAndTemplateToTheEditor() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PipCameraActivity.class).putExtra("template_id", "Circle2");
        Activity camera = Robolectric.buildActivity(PipCameraActivity.class, open).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(PipFilterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Circle2", editor.getStringExtra(PipFilterActivity.EXTRA_TEMPLATE_ID));
        assertTrue(camera.isFinishing());
        assertFalse(Robolectric.buildActivity(PipFilterActivity.class, editor).setup().get().isFinishing());

        Activity cancelled = Robolectric.buildActivity(PipCameraActivity.class).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertTrue(cancelled.isFinishing());
    }
}
