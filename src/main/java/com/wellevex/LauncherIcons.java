package com.wellevex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.daldato.applock.AppResources;

/**
 * The app lock's icon and name on the launcher and in its screens.
 */
public class LauncherIcons {
    public static final int launcherIcon = AppResources.DrawableRes.app_lock_launcher_icon;
    public static final int appLogo = AppResources.DrawableRes.app_lock_launcher_icon;
    public static final int appName = AppResources.StringRes.app_lock_app_name;
    public static final int notificationIcon = AppResources.DrawableRes.app_lock_launcher_icon;
    public static final int notificationId = 0x10c1;

    /** The notification of the running lock guard, on its own channel. */
    public static NotificationCompat.Builder getBuilder() {
        Context context = AppContextHolder.getInstance().getApp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("applock", context.getString(appName), NotificationManager.IMPORTANCE_MIN));
        }
        return new NotificationCompat.Builder(context, "applock").setSmallIcon(notificationIcon)
                .setContentTitle(context.getString(AppResources.StringRes.app_lock_service_notification_title));
    }
}
