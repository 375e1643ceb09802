/*
 * Keeps one ScreenshotWatcher alive for the life of the service, creating it in onCreate and
 * releasing it in onDestroy. Binding is not supported, since onBind returns null.
 */
package com.zalratec.popcollage;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalratec.popcollage.utils.ScreenshotWatcher;

public class ScreenshotsService extends Service {

    private ScreenshotWatcher screenshotHelper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Releases any watcher left from before, so only one exists at a time.
        if (screenshotHelper != null) {
            screenshotHelper.release();
            screenshotHelper = null;
        }
        screenshotHelper = new ScreenshotWatcher(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        screenshotHelper.release();
        screenshotHelper = null;
    }
}
