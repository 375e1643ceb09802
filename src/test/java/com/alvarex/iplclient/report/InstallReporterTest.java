package com.alvarex.iplclient.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.alvarex.iplclient.data.ReferrerStore;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The install reporter through init(config), posting to a report server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class InstallReporterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private final List<JSONObject> received = new ArrayList<>();
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        for (Class<?> type : new Class<?>[]{InstallReporter.class, ReferrerStore.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ipl", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            int code = status;
            if (code == 200) {
                synchronized (received) {
                    try {
                        received.add(new JSONObject(out.toString("UTF-8")));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    received.notifyAll();
                }
            }
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("ipl_report_url",
                        "http://127.0.0.1:" + server.getAddress().getPort() + "/ipl");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private InstallReporter.Config config(boolean facebook) {
        InstallReporter.Config config = new InstallReporter.Config(context);
        config.firstActiveTime = System.currentTimeMillis() - 100 * 1000;
        config.sign = "sign1";
        config.env = "prod";
        config.languageCode = "en";
        config.facebookEnabled = facebook;
        return config;
    }

    /** The reporter's own alarm among those the app set. */
    private static ShadowAlarmManager.ScheduledAlarm reporterAlarm(AlarmManager alarmManager) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            android.content.ComponentName target = shadowOf(alarm.operation).getSavedIntent().getComponent();
            if (target != null && InstallReporter.AlarmReceiver.class.getName().equals(target.getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Waits for the report whose type or event name is the key and returns it. */
    private JSONObject await(String key) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        synchronized (received) {
            while (true) {
                for (JSONObject report : received) {
                    if (key.equals(report.optString("type")) || key.equals(report.optString("name"))) {
                        return report;
                    }
                }
                long left = TimeUnit.NANOSECONDS.toMillis(end - System.nanoTime());
                if (left <= 0) {
                    throw new AssertionError("no report " + key + " in " + received);
                }
                received.wait(left);
            }
        }
    }

    private int count(String type) {
        synchronized (received) {
            int n = 0;
            for (JSONObject report : received) {
                n += type.equals(report.optString("type")) ? 1 : 0;
            }
            return n;
        }
    }

    private void idle() throws InterruptedException {
        // The worker thread posts back to the main looper; let both run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void firstStartSendsFirstAndNewUserEventsThenLaterStartsNotFirst() throws Exception {
        InstallReporter.init(config(false));
        InstallReporter.start();
        idle();
        assertEquals("sign1", await("first_need_report").getString("sign"));
        await("new_user");
        await("install_info");

        InstallReporter.start();
        idle();
        await("nf_no_need_report");
    }

    @Test
    public void confirmedReferrerIsSentOnceWithTheInstallInfo() throws Exception {
        InstallReporter.init(config(false));
        InstallReporter.confirmReferrer(InstallReporter.getReferrer());
        assertTrue(InstallReporter.isOrganic());
        InstallReporter.confirmReferrer(new com.alvarex.iplclient.data.ReferrerData("utm_source=a&utm_medium=organic"));
        assertTrue(InstallReporter.isOrganic());
        InstallReporter.confirmReferrer(new com.alvarex.iplclient.data.ReferrerData("utm_source=a&utm_medium=cpc"));
        assertFalse(InstallReporter.isOrganic());

        InstallReporter.start();
        idle();
        assertEquals("utm_source=a&utm_medium=cpc", await("install_info").getString("referrer"));
        InstallReporter.start();
        idle();
        await("nf_no_need_report");
        assertEquals(1, count("install_info"));
    }

    @Test
    public void alarmRetriesReportsThatFailedAndArmsTheNextAlarm() throws Exception {
        status = 503;
        InstallReporter.init(config(false));
        InstallReporter.start();
        idle();
        Thread.sleep(500);
        status = 200;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = reporterAlarm(alarmManager);
        assertNotNull(alarm);

        // Three hours later: the last periodic report is older than two hours.
        context.getSharedPreferences("referrerStore", Context.MODE_PRIVATE).edit()
                .putLong("lastPeriodicReportTime", System.currentTimeMillis() - 3 * 60 * 60 * 1000).commit();
        alarm.operation.send();
        idle();
        await("first_need_report");
        await("install_info");
        assertEquals(2, count("periodic"));
        assertEquals(System.currentTimeMillis() + 12 * 60 * 60 * 1000,
                reporterAlarm(alarmManager).getTriggerAtMs(), 1000);
    }

    @Test
    public void deepLinkFetchWaitsForTheNetworkAndMakesTheInstallNotOrganic() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        com.facebook.applinks.a_2.setDeferredAppLink(Uri.parse("app://campaign/7"));
        InstallReporter.init(config(true));
        InstallReporter.start();
        idle();
        await("first_need_report");
        assertEquals(0, count("install_info"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("app://campaign/7", await("install_info").getString("deep_link"));
        assertFalse(InstallReporter.isOrganic());
    }
}
