package com.zalratec.popcollage.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.pip.PipFilterActivity;

import java.io.File;

/**
 * Watches the screenshots folder. Each new picture written there gets a notification that opens
 * it in the pip editor.
 */
public class ScreenshotWatcher {
    public static final int NOTIFICATION_ID = 106;
    private static final String CHANNEL_ID = "screenshots";

    private final Context context;
    private final FileObserver observer;

    public ScreenshotWatcher(Context context) {
        this.context = context;
        final File dir = getScreenshotsDir();
        dir.mkdirs();
        observer = new FileObserver(dir.getPath(), FileObserver.CREATE | FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String path) {
                if (path != null && path.toLowerCase().matches(".*\\.(png|jpe?g)")) {
                    notifyScreenshot(new File(dir, path));
                }
            }
        };
        observer.startWatching();
    }

    public static File getScreenshotsDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
    }

    private void notifyScreenshot(File file) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, PipFilterActivity.class)
                .putExtra(PipFilterActivity.EXTRA_IMAGE_PATH, file.getPath())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.screenshot_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        manager.notify(NOTIFICATION_ID, builder.setSmallIcon(android.R.drawable.ic_menu_gallery)
                .setContentTitle(context.getString(R.string.screenshot_title))
                .setContentText(file.getName())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }

    public void release() {
        observer.stopWatching();
    }
}
