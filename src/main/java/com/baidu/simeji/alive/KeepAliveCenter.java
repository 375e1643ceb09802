package com.baidu.simeji.alive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.baidu.simeji.preferences.LongPrefHelper;

/**
 * Keeps the keyboard's process alive through a sticky service; while the pushed switch
 * "key_keep_alive_switch" is on, an alarm wakes AliveReceiver every 10 minutes to start it again.
 */
public class KeepAliveCenter {

    private static final KeepAliveCenter INSTANCE = new KeepAliveCenter();

    public static KeepAliveCenter getInstance() {
        return INSTANCE;
    }

    private static final long ALARM_INTERVAL = 10 * 60 * 1000L;
    private Context context;

    public void startService(Context context) {
        this.context = context.getApplicationContext();
        context.startService(new Intent(context, KeepAliveService.class));
    }

    public void restart() {
        if (context != null && "on".equals(LongPrefHelper.getString(context, "key_keep_alive_switch", "off"))) {
            startKeepAlive();
        }
    }

    public void startKeepAlive() {
        if (context == null) {
            return;
        }
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, AliveReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + ALARM_INTERVAL,
                ALARM_INTERVAL, alarm);
    }

    /** The sticky service that the system restarts when the process is killed. */
    public static class KeepAliveService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
