package com.baidu.simeji.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.simeji.IMEManager;
import com.baidu.simeji.preferences.LongPrefHelper;
import com.baidu.simeji.preferences.PreferenceStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private static int runs;
    private HttpServer server;

    @Before
    public void setUp() {
        IMEManager.app = app;
        // the service keeps its last run time for the process while the clock restarts with each
        // test: a later day each time puts every test past the 48 min window of the one before
        ShadowSystemClock.advanceBy(Duration.ofDays(++runs));
    }

    @After
    public void tearDown() {
        System.clearProperty("simeji.push.server");
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(String data) {
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        Intent intent = new Intent(app, MessageService.class).putExtra(MessageService.EXTRA_FROM_ALERT, true);
        if (data != null) {
            intent.putExtra("data", data);
        }
        service.onHandleIntent(intent);
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void messageJobRunsUntilItHasHandedOnTheMessages() throws Exception {
        MessageJobService job = Robolectric.buildService(MessageJobService.class).create().get();
        assertTrue(job.onStartJob(null));
        for (int i = 0; i < 50 && !shadowOf(job).getIsJobFinished(); i++) {
            Thread.sleep(100);
        }
        assertTrue(shadowOf(job).getIsJobFinished());
    }

    @Test
    public void ownDictionaryMessageAsksForTheDownloadOnce() {
        handle("[{\"type\":\"OwnDict\",\"data\":{\"own_dictionary_switch\":\"1\"}}]");
        assertTrue(broadcasts().contains("download.dict.immediately.action"));
        assertEquals("1", LongPrefHelper.getString(app, "own_dictionary_switch", null));

        shadowOf(app).clearBroadcastIntents();
        handle("[{\"type\":\"OwnDict\",\"data\":{\"own_dictionary_switch\":\"1\"}}]");
        assertTrue(!broadcasts().contains("download.dict.immediately.action"));
    }

    @Test
    public void settingsAndRedPointMessagesGoToThePreferences() {
        handle("[{\"type\":\"SessionLogPickup\",\"data\":{\"session_log_pickup_switch\":\"on\",\"session_log_pickup_rate\":\"5\"}},"
                + "{\"type\":\"auto_punctuation\",\"data\":{\"lang\":\"en\"}},"
                + "{\"type\":\"RedPoint\",\"key\":\"emoji_tab\",\"value\":\"1\"},"
                + "{\"type\":\"keep_alive_setting\",\"switch\":\"on\"}]");
        assertEquals("on", LongPrefHelper.getString(app, "session_log_pickup_switch", null));
        assertEquals("5", LongPrefHelper.getString(app, "session_log_pickup_rate", null));
        assertEquals("{\"lang\":\"en\"}", LongPrefHelper.getString(app, "key_voice_config_json", null));
        assertTrue(LongPrefHelper.getBoolean(app, "key_voice_sdk_changed", false));
        assertEquals("1", app.getSharedPreferences("red_points", Context.MODE_PRIVATE).getString("emoji_tab", null));
        assertEquals("on", LongPrefHelper.getString(app, "key_keep_alive_switch", null));
    }

    @Test
    public void notificationMessageShowsOneWithItsClickAndCancelBroadcasts() {
        // the first batch after a start is not allowed to notify; handling one clears the flag
        handle("[]");
        handle("[{\"type\":\"notification\",\"data\":{\"id\":\"n1\",\"title\":\"New emoji\",\"summary\":\"Try them\","
                + "\"intent\":{\"data\":\"https://example.org/x\"}}}]");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New emoji", shadowOf(notification).getContentTitle().toString());
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.baidu.simeji.common.push.ACTION.NOTIFICATION_CLICK", click.getAction());
        assertEquals("n1", click.getStringExtra("id"));
        assertEquals("{\"data\":\"https:\\/\\/example.org\\/x\"}", click.getStringExtra("extra_notification_data"));
        assertEquals("com.baidu.simeji.common.push.ACTION.NOTIFICATION_CANCEL",
                shadowOf(notification.deleteIntent).getSavedIntent().getAction());
    }

    @Test
    public void tappingAPushedNotificationOpensItsLink() throws Exception {
        handle("[]");
        handle("[{\"type\":\"notification\",\"data\":{\"id\":\"n1\",\"title\":\"T\",\"summary\":\"S\","
                + "\"intent\":{\"data\":\"https://example.org/x\"}}}]");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/x"), view.getData());
    }

    @Test
    public void notificationMessageWithoutAnIntentIsShown() {
        handle("[]");
        handle("[{\"type\":\"notification\",\"data\":{\"id\":\"n1\",\"title\":\"T\",\"summary\":\"S\"}}]");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void notificationsAreIgnoredUntilABatchWasHandled() {
        PreferenceStore.saveBoolean(app, "key_ignore_notification", true);
        handle("[{\"type\":\"notification\",\"data\":{\"id\":\"n1\",\"title\":\"T\",\"summary\":\"S\",\"intent\":{}}}]");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void withoutDataItAsksThePushServerAndReArmsItsAlarm() throws Exception {
        final List<String> queries = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/getmsg", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = "[{\"type\":\"SessionLogKey\",\"data\":{\"session_log_key_switch\":\"on\",\"session_log_key_rate\":\"9\"}}]"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("simeji.push.server", "http://127.0.0.1:" + server.getAddress().getPort());

        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        service.onHandleIntent(new Intent(app, MessageService.class));

        assertEquals(1, queries.size());
        assertTrue(queries.get(0).contains("id=" + LongPrefHelper.getUserId(app)));
        assertEquals("9", LongPrefHelper.getString(app, "session_log_key_rate", null));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(MessageService.INTERVAL, shadowOf(am).getNextScheduledAlarm().interval);

        // a second check inside the 48 min window does not ask again
        service.onHandleIntent(new Intent(app, MessageService.class));
        assertEquals(1, queries.size());
    }
}
