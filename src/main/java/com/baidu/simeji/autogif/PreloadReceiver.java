/*
 * Runs two periodic background preloads of network emojis, driven by repeating alarms: one general
 * and one for hot tags. scheduleAlarms registers both alarms to fire ten seconds later, then
 * repeat daily and every three hours respectively. onReceive tells them apart by action, which is
 * prefixed with the package name. Each branch runs only on Wi-Fi and once its own saved timestamp
 * is old enough. It then hands the download to TaskExecutor and records the current time.
 */
package com.baidu.simeji.autogif;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.latin.utils.InputMethodUtils;
import com.baidu.simeji.IMEManager;
import com.baidu.simeji.autogif.data.network.NetworkEmojiManager;
import com.baidu.simeji.common.util.task.TaskExecutor;
import com.baidu.simeji.common.network.NetworkUtils;
import com.baidu.simeji.util.Logger;

public class PreloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ((context.getPackageName() + ".action.TAG_PRELOAD_ALARM")
                .equals(intent.getAction())) {
            Logger.d("PreloadReceiver", "trigger Preload");
            long lastTime = AutoGifPrefs.getLastPreloadTime();
            // 86,400,000 ms is one day; for example, if the last preload was 20 hours ago, the
            // branch is skipped even on Wi-Fi.
            if ((System.currentTimeMillis() - lastTime) > 1 * 24 * 60 * 60 * 1000L
                    && NetworkUtils.isWifi(context)) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) IMEManager.app
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The download proceeds only if the keyboard is an active input method,
                        // checked on the worker thread when the task runs.
                        if (InputMethodUtils.isImeActive(IMEManager.app, imm)) {
                            NetworkEmojiManager.getInstance()
                                    .preloadNetworkEmojis();
                        }
                    }
                });
                // The timestamp is stored right after queuing, so it advances even when the task
                // later skips because the keyboard is inactive.
                AutoGifPrefs.setLastPreloadTime(System.currentTimeMillis());
                Logger.i("NetworkEmojiProvider", "wifi条件下，可以进行预拉取");
            } else {
                Logger.i("NetworkEmojiProvider", "非wifi条件下，不可以进行预拉取");
            }
        } else if ((context.getPackageName() + ".action.HOTTAG_PRELOAD_ALARM")
                .equals(intent.getAction())) {
            Logger.d("PreloadReceiver", "trigger hottag Preload");
            long lastTime = AutoGifPrefs.getLastHotTagPreloadTime();
            // 10,800,000 ms is three hours, matching the hot-tag alarm interval.
            if ((System.currentTimeMillis() - lastTime) > 3 * 60 * 60 * 1000L
                    && NetworkUtils.isWifi(context)) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) IMEManager.app
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (InputMethodUtils.isImeActive(IMEManager.app, imm)) {
                            NetworkEmojiManager.getInstance()
                                    .preloadHotTagEmojis();
                        }
                    }
                });
                AutoGifPrefs.setLastHotTagPreloadTime(System.currentTimeMillis());
                Logger.i("NetworkEmojiProvider", "wifi条件下，可以进行热词相关预拉取");
            } else {
                Logger.i("NetworkEmojiProvider", "非wifi条件下，不可以进行热词相关预拉取");
            }
        }
    }

    public static void scheduleAlarms(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context.getPackageName() + ".action.TAG_PRELOAD_ALARM");
        intent.setClass(context, PreloadReceiver.class);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Both PendingIntents use request code 0 but distinct actions, so they do not replace each
        // other; FLAG_UPDATE_CURRENT lets a repeat call reuse and update the existing one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent2 = new Intent(context.getPackageName() + ".action.HOTTAG_PRELOAD_ALARM");
        intent2.setClass(context, PreloadReceiver.class);
        intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // If the wakeup alarm type raises SecurityException, the same schedule is retried with
            // RTC, which does not wake the device; if that also fails, only an error is logged.
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 10000, 1 * 24 * 60 * 60 * 1000L, pendingIntent);
        } catch (SecurityException se1) {
            try {
                am.setRepeating(AlarmManager.RTC,
                        System.currentTimeMillis() + 10000, 1 * 24 * 60 * 60 * 1000L, pendingIntent);
            } catch (SecurityException se2) {
                Logger.e("PreloadReceiver", "this phone cant use alarm");
            }
        }
        try {
            // The three-hour hot-tag alarm uses the same wakeup-then-RTC fallback and is scheduled
            // independently, so a failure above does not skip it.
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 10000, 3 * 60 * 60 * 1000L, pendingIntent2);
        } catch (SecurityException se1) {
            try {
                am.setRepeating(AlarmManager.RTC,
                        System.currentTimeMillis() + 10000, 3 * 60 * 60 * 1000L, pendingIntent2);
            } catch (SecurityException se2) {
                Logger.e("PreloadReceiver", "this phone cant use alarm");
            }
        }
    }
}
