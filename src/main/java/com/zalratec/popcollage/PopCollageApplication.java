package com.zalratec.popcollage;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.simeji.IMEManager;
import com.dl.shell.grid.GridSdk;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.zalratec.popcollage.ads.AdConfig;
import com.zalratec.popcollage.lockscreen.notify.LockScreenNotifier;

/**
 * The app: sets up the grid SDK with the home page's grid sids, the remote config callbacks and
 * cached configs, the caller cards SDK (and through it the ad network) from AdConfig, and the
 * screenshot watch and the keyboard.
 */
public class PopCollageApplication extends Application {
    private static final int SCREENSHOTS_JOB_ID = 106;
    private static PopCollageApplication sInstance;
    private static Handler sMainHandler;

    public static PopCollageApplication getInstance() {
        return sInstance;
    }

    public static void postDelayedOnMainThread(Runnable task, long delayMillis) {
        sMainHandler.postDelayed(task, delayMillis);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sMainHandler = new Handler(Looper.getMainLooper());
        GridSdk.init(this, AppConfig.CODE_33, AppConfig.CODE_36);
        RemoteConfigManager.init();
        RenreLixSdk.init(this, AdConfig.buildConfigJson());
        startScreenshotWatch();
        initKeyboard();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        IMEManager.getInstance().attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IMEManager.getInstance().onConfigurationChanged(newConfig);
    }

    /** Starts the keyboard with the product and channel ids of the manifest's meta-data. */
    private void initKeyboard() {
        IMEManager.InitParams params = new IMEManager.InitParams(this, false);
        try {
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                params.productId = meta.getString("Production");
                params.channelId = meta.getString("Channel");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        IMEManager.getInstance().init(params);
    }

    /** Watches for new screenshots: through the job service where jobs exist, else the service. */
    private void startScreenshotWatch() {
        if (Build.VERSION.SDK_INT >= 21) {
            JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            scheduler.schedule(new JobInfo.Builder(SCREENSHOTS_JOB_ID,
                    new ComponentName(this, ScreenshotsJobService.class)).setOverrideDeadline(0).setPersisted(false).build());
        } else {
            startService(new Intent(this, ScreenshotsService.class));
        }
    }

    /** After a lock screen config arrives: offers the lock screen guide notification. */
    public void scheduleLockScreenTask() {
        postDelayedOnMainThread(new Runnable() {
            @Override
            public void run() {
                LockScreenNotifier.tryPostNotification();
            }
        }, 0);
    }

    /** After a swipe config arrives; the swipe feature is not part of this build. */
    public void scheduleSwipeTask() {
    }
}
