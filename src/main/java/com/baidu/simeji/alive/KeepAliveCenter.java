package com.baidu.simeji.alive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the keyboard's process alive through a sticky service.
 */
public class KeepAliveCenter {

    private static final KeepAliveCenter INSTANCE = new KeepAliveCenter();

    public static KeepAliveCenter getInstance() {
        return INSTANCE;
    }

    public void startService(Context context) {
        context.startService(new Intent(context, KeepAliveService.class));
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
