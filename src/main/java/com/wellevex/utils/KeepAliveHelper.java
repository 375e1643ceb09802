package com.wellevex.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellevex.service.ConnectReceiver;

/**
 * Keeps the lock's guard running: an alarm every quarter hour reaches ConnectReceiver, which
 * starts the guard service again when it was stopped.
 */
public class KeepAliveHelper {
    public static void setKeepAlive(Context context, boolean keepAlive) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent restart = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ConnectReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        if (keepAlive) {
            alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    AlarmManager.INTERVAL_FIFTEEN_MINUTES, restart);
        } else {
            alarms.cancel(restart);
        }
    }
}
