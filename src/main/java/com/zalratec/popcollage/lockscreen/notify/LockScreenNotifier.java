/*
 * Decides when to prompt non-premium users to turn on the lock screen, along three paths: an
 * exit-guide check, a full-screen guide opened with LockScreenGuideFragment, and a status-bar
 * notification that opens LockScreenSettingActivity. Each path requires the lock screen to be
 * neither enabled nor open and its LockScreenGuideConfig switch to be on. It also requires the
 * time since the path's last showing (and, where the group has one, the protect time since first
 * launch) to exceed the configured hours, and its AdPrefs daily and total counts to be below the
 * limits. Showing the guide or the notification records the time and counts in AdPrefs and reports
 * analytics. The guide and the notification also stay at least 30 minutes apart from each other.
 */
package com.zalratec.popcollage.lockscreen.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lemon.sweetcandy.MakingManager;
import com.lemon.sweetcandy.util.DeviceEnv;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.CommonFragmentActivity;
import com.zalratec.popcollage.LockScreenSettingActivity;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.iap.IapManager;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锁屏糖果机开启引导的提醒入口
 */
public class LockScreenNotifier {
    /**
     * LockScreenGuideFragment cancels this id once the lock screen is enabled, and
     * postNotification cancels it before posting again.
     */
    public static final int PIP_LSNOTIFY_ID = 105;

    private static boolean isShowing = false;

    /**
     * 判断是否可以显示退出引导
     */
    public static boolean canShowNotification(long currentTime) {
        // Only checks and updates no counters. With the defaults (6 h interval, 1 per day), a last
        // exit guide 5 h ago fails and one 7 h ago passes if none has been shown today. Math.abs
        // means a stored time in the future also counts by its distance.
        return !IapManager.isPremiumUser() && !MakingManager.getInstance(PopCollageApplication.getInstance().getApplicationContext()).isLockScreenEnabled() && !MakingManager.getInstance(PopCollageApplication.getInstance().getApplicationContext()).isOpen() && LockScreenGuideConfig.isExitSwitchOn()
                && Math.abs(currentTime - AdPrefs.getLastExitGuideTime()) > LockScreenGuideConfig.getExitIntervalTime() * 3600000L && AdPrefs.getExitGuideDayCount(currentTime) < LockScreenGuideConfig.getExitDayNum()
                && AdPrefs.getExitGuideTotalCount() < LockScreenGuideConfig.getExitTotalNum();
    }

    /**
     * 尝试显示糖果机用户指南
     */
    public static void tryStartGuide(Context context) {
        if (IapManager.isPremiumUser()) {
            return;
        }
        // Config hours become milliseconds through 3600000L. The L keeps the product a long; as an
        // int it would overflow beyond 596 hours. With the defaults (6 h protect time, 10 h
        // interval), a first launch 5 h ago blocks the guide, and after one showing the next waits
        // 10 h. The last condition also needs 30 minutes (1800000 ms) since the last notification.
        long currentTime = System.currentTimeMillis();
        long startTime = AdPrefs.getFirstLaunchTime();
        if (!MakingManager.getInstance(PopCollageApplication.getInstance().getApplicationContext()).isLockScreenEnabled() && !MakingManager.getInstance(PopCollageApplication.getInstance().getApplicationContext()).isOpen()
                && DeviceEnv.isSupported(PopCollageApplication.getInstance().getApplicationContext()) && LockScreenGuideConfig.isTableSwitchOn()
                && Math.abs(currentTime - startTime) > LockScreenGuideConfig.getTableProtectTime() * 3600000L && Math.abs(currentTime - AdPrefs.getLastTableGuideTime()) > LockScreenGuideConfig.getTableIntervalTime() * 3600000L
                && AdPrefs.getTableGuideDayCount(currentTime) < LockScreenGuideConfig.getTableDayNum() && AdPrefs.getTableGuideTotalCount() < LockScreenGuideConfig.getTableTotalNum() && currentTime - AdPrefs.getLastNotifyTime() >= 1800000) {
            // Records the showing before the fragment starts. The time feeds both the interval
            // check here and the 30-minute gap in tryPostNotification, and the counters feed the
            // daily and total limits.
            AdPrefs.setLastTableGuideTime(currentTime);
            AdPrefs.increaseTableGuideTotalCount();
            AdPrefs.increaseTableGuideDayCount(currentTime);
            CommonFragmentActivity.startFragment(context, LockScreenGuideFragment.class.getName(), true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lstgk", "lstgs");
                Analytics.reportEvent("lstgk", jsonObject);
            } catch (JSONException ex) {
            }
            Analytics.reportShowType(4);
        }
    }

    /**
     * 显示锁屏糖果机状态栏通知
     * 首先判断通知栏通知的时间界限，和是否已经开启了锁屏糖果机，以及是否显示过
     */
    public static void tryPostNotification() {
        if (IapManager.isPremiumUser()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long preStartTime = AdPrefs.getFirstLaunchTime();
        int prePost = AdPrefs.getNotifyTotalCount();
        // With the defaults (3 h protect time, 6 h interval, 2 per day, 6 in total), a user 4 h
        // past first launch whose last notification was more than 6 h ago, and who saw no guide in
        // the last 30 minutes, gets a notification if fewer than 2 were shown today.
        if (!MakingManager.getInstance(PopCollageApplication.getInstance().getApplicationContext()).isLockScreenEnabled() && !MakingManager.getInstance(PopCollageApplication.getInstance().getApplicationContext()).isOpen() &&
                LockScreenGuideConfig.isNotifySwitchOn()
                && Math.abs(currentTime - preStartTime) > LockScreenGuideConfig.getNotifyProtectTime() * 3600000L &&
                Math.abs(currentTime - AdPrefs.getLastNotifyTime()) > LockScreenGuideConfig.getNotifyIntervalTime() * 3600000L
                // 每天的次数限制
                && AdPrefs.getNotifyDayCount(currentTime) < LockScreenGuideConfig.getNotifyDayNum()
                // 总共的次数限制
                && prePost < LockScreenGuideConfig.getNotifyTotalNum()
                // 距上次显示引导界面的时间间隔不应小于半小时
                && currentTime - AdPrefs.getLastTableGuideTime() > 30 * 60 * 1000L) {
            postNotification(currentTime, prePost + 1);
        }
    }

    /**
     * 显示通知
     */
    private static void postNotification(long addTime, int curPostCount) {
        // Builds a notification with a custom layout. Both the notification body and the view
        // R.id.sg open LockScreenSettingActivity with extra_from=1.
        Context context = PopCollageApplication.getInstance();
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getResources().getString(R.string.g2);
        String content = context.getResources().getString(R.string.oi);
        // Build intent for notification content
        Intent viewIntent = new Intent(context, LockScreenSettingActivity.class);
        viewIntent.putExtra("extra_from", 1);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on each posting and
        // replaces its extras.
        PendingIntent viewPendingIntent = PendingIntent
                .getActivity(context, 0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 构造通知栏布局
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.dy);
        remoteViews.setTextViewText(R.id.sg, context.getString(R.string.ow));
        remoteViews.setOnClickPendingIntent(R.id.sg, viewPendingIntent);
        remoteViews.setTextViewText(R.id.se, title);
        remoteViews.setTextViewText(R.id.sf, content);
        // 创建通知
        Notification notification = new Notification();
        remoteViews.setImageViewResource(R.id.sd, R.drawable.ug);
        notification.icon = R.drawable.ug;
        notification.tickerText = title;
        // FLAG_AUTO_CANCEL removes the notification when its body is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = remoteViews;
        notification.contentIntent = viewPendingIntent;
        // Cancelling first drops any earlier copy, so the notification is posted again rather than
        // updated in place.
        mNotifyManager.cancel(PIP_LSNOTIFY_ID);
        try {
            // 发送通知可能抛出SecurityException
            AdPrefs.setLastNotifyTime(addTime);
            AdPrefs.increaseNotifyTotalCount();
            AdPrefs.increaseNotifyDayCount(addTime);
            mNotifyManager.notify(PIP_LSNOTIFY_ID, notification);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lsngk", "lsngs");
                Analytics.reportEvent("lsngk", jsonObject);
            } catch (JSONException ex) {
            }
            Analytics.reportShowType(5);

        } catch (SecurityException e) {
        }
    }
}
