package com.duapps.scene;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.duapps.utils.DuLog;
import com.zalratec.pipcamera.R;

/**
 * 场景管理: runs the screen and period triggers while the scenes are enabled, and shows a
 * triggered scene as a notification tagged with its key, carrying the trigger's extras.
 */
public class SceneManager {
    private static final String CHANNEL_ID = "duscene";
    private static SceneManager instance;
    private Context mContext;
    private Handler mHandler;
    private volatile boolean running;

    public static synchronized SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public boolean isRunning() {
        return running;
    }

    public void post(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Starts the triggers when the scenes are enabled and stops them when not.
     */
    public synchronized void applyChanges() {
        boolean enabled = SceneSettings.isEnabled(mContext);
        if (enabled && !running) {
            running = true;
            SceneScreenSwitch.getInstance().start();
            ScenePeriodTask.getInstance().start();
        } else if (!enabled && running) {
            running = false;
            mHandler.removeCallbacksAndMessages(null);
            SceneScreenSwitch.getInstance().stop();
            ScenePeriodTask.getInstance().stop();
        }
    }

    /**
     * Shows the scene unless the triggers are stopped or the feature or the scenes are switched
     * off.
     */
    public void trigger(SceneType type, Bundle extras) {
        if (!running || !SceneSdk.isFeatureEnabled() || !SceneSettings.isEnabled(mContext)) {
            DuLog.debug("DuScene", "scene not shown: " + type);
            return;
        }
        String[] titles = mContext.getResources().getStringArray(R.array.duscene_titles);
        NotificationManager nm = (NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.duscene_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(titles[type.ordinal()])
                .setExtras(extras)
                .setAutoCancel(true);
        nm.notify(type.key, type.ordinal(), builder.build());
    }
}
