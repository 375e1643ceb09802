package com.baidu.simeji.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts the keyboard's notifications, each under its own id.
 */
public class NotificationHelper {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    public static int nextId() {
        return NEXT_ID.incrementAndGet();
    }

    public static void notify(Context context, int id, Notification notification) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, notification);
    }
}
