package com.zalratec.popcollage.alarmNotify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.RemoteConfigManager;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.utils.AdPrefs;

/**
 * Timed reminders that bring the user back to the home page: while the remote alarm switch is on,
 * one is scheduled every alarm-interval hours, up to alarm-count times.
 */
public class AlarmNotifyManager {

    /** Schedules the next reminder when none is pending. */
    public static void checkAlarm() {
        int index = AdPrefs.getNotifyIndex();
        if (RemoteConfigManager.isAlarmEnabled() && index < RemoteConfigManager.getAlarmCount()
                && PendingIntent.getActivity(PopCollageApplication.getInstance(), 0, intent(),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) == null) {
            scheduleNotify(System.currentTimeMillis() + RemoteConfigManager.getAlarmInterval() * 3600000L,
                    index + 1, true);
        }
    }

    private static Intent intent() {
        return new Intent(PopCollageApplication.getInstance(), StartActivity.class)
                .putExtra("is_from", "alarm_notify").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Schedules reminder number index at time; record false leaves the stored index as it is. */
    public static void scheduleNotify(long time, int index, boolean record) {
        Context context = PopCollageApplication.getInstance();
        PendingIntent operation = PendingIntent.getActivity(context, 0, intent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, time, operation);
        if (record) {
            AdPrefs.setNotifyIndex(index);
        }
    }
}
