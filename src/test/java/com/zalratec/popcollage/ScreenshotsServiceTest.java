package com.zalratec.popcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalratec.popcollage.pip.PipFilterActivity;
import com.zalratec.popcollage.utils.ScreenshotWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotsServiceTest {

    private Notification awaitNotification() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf(manager).getNotification(ScreenshotWatcher.NOTIFICATION_ID);
            if (notification != null) {
                return notification;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static void write(String name) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(ScreenshotWatcher.getScreenshotsDir(), name));
        out.write(new byte[] {1, 2, 3});
        out.close();
    }

    @Test
    public void jobServiceNotifiesANewScreenshotThatOpensTheEditor() throws Exception {
        ScreenshotsJobService service = Robolectric.buildService(ScreenshotsJobService.class).create().get();
        service.onStartJob(null);

        write("notes.txt");
        assertNull(awaitNotification());
        write("shot.png");
        Notification notification = awaitNotification();
        service.onStopJob(null);

        assertNotNull(notification);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PipFilterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(ScreenshotWatcher.getScreenshotsDir(), "shot.png").getPath(),
                intent.getStringExtra(PipFilterActivity.EXTRA_IMAGE_PATH));
    }

    @Test
    public void serviceWatchesUntilDestroyed() throws Exception {
        Robolectric.buildService(ScreenshotsService.class).create().destroy();
        write("after.jpg");
        assertNull(awaitNotification());

        Robolectric.buildService(ScreenshotsService.class).create();
        write("shot.jpg");
        assertNotNull(awaitNotification());
    }
}
