package com.zalratec.popcollage;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dl.shell.grid.GridSdk;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.zalratec.popcollage.ads.AdConfig;
import com.zalratec.popcollage.lockscreen.notify.LockScreenNotifier;

/**
 * The app: sets up the grid SDK with the home page's grid sids, the remote config callbacks and
 * cached configs, and the caller cards SDK (and through it the ad network) from AdConfig.
 */
public class PopCollageApplication extends Application {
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
