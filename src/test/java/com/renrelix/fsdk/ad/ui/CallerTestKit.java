package com.renrelix.fsdk.ad.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.renrelix.fsdk.callmonitor.component.CallMonitorService;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test fixtures of the caller SDK: a number server on this machine, contacts in a contacts
 * provider, the SDK started as the app starts it, and phone-state broadcasts as Android sends them.
 */
public class CallerTestKit {
    /** Number -> JSON reply of the number server; a number not in it gets 204. */
    public static final Map<String, String> numbers = new HashMap<>();
    /** Number -> contact name. */
    public static final Map<String, String> contacts = new HashMap<>();
    /** Bodies of the reports the server received. */
    public static final List<String> reports = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    public static ServiceController<CallMonitorService> service;

    public static Application start() throws IOException {
        numbers.clear();
        contacts.clear();
        reports.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String reply = "";
                if (path.equals("/report")) {
                    reports.add(read(exchange.getRequestBody()));
                } else {
                    String query = exchange.getRequestURI().getQuery();
                    String num = query.substring(query.indexOf("num=") + 4).split("&")[0];
                    reply = numbers.containsKey(num) ? numbers.get(num) : "";
                }
                byte[] body = reply.getBytes("UTF-8");
                exchange.sendResponseHeaders(body.length == 0 ? 204 : 200, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            });
            server.start();
        }
        System.setProperty("renrelix.server", "http://127.0.0.1:" + server.getAddress().getPort());
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        RenreLixSdk.init(app, "{\"renrelix\":[{\"pid\":35}]}");
        service = Robolectric.buildService(CallMonitorService.class).create();
        closeCard();
        return app;
    }

    /** Sends the phone-state broadcast: state is TelephonyManager's EXTRA_STATE value. */
    public static void phoneState(String state, String number) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        idle();
    }

    public static void outgoing(String number) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        idle();
    }

    /** Runs every looper (main, call monitor, worker) until all are idle. */
    public static void idle() {
        for (int round = 0; round < 4; round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
        }
    }

    /** The user closes the card on screen. */
    public static void closeCard() {
        AdUiManager.getInstance().closeCard();
        idle();
    }

    /** The card on screen, or null. */
    public static CallCard shownCard() {
        return AdUiManager.getInstance().card;
    }

    public static String shownName() {
        CallCard card = shownCard();
        return card == null ? null : card.numberInfo.name;
    }

    /** Card type and source of the card on screen, "none" without one. */
    public static String shown() {
        CallCard card = shownCard();
        return card == null ? "none" : card.cardType + " " + card.getClass().getSimpleName();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    /** The contacts provider's phone lookup over the contacts map. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String name = contacts.get(uri.getLastPathSegment());
            if (name != null) {
                cursor.addRow(new Object[]{name});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
