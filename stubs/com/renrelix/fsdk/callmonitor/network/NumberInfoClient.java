/*
 * Stand-in for the SDK's client of the number-identification server, an outside service. It asks
 * the server named by the system property "renrelix.server" (a base URL; none set means no server
 * can be reached) and reads its JSON reply into a PhoneNumberInfo.
 */
package com.renrelix.fsdk.callmonitor.network;

import android.net.Uri;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NumberInfoClient {

    /** The server's answer for the number; null when it knows nothing of it (204 or empty). */
    public static PhoneNumberInfo query(String number) throws IOException, JSONException {
        String query = RequestParams.buildQuery();
        String url = "/query" + (query == null ? "?" : query + "&") + "num=" + Uri.encode(number)
                + "&key=" + RequestParams.sdkKey;
        String body = request(url, null);
        if (body.trim().isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject(body);
        PhoneNumberInfo info = new PhoneNumberInfo();
        info.number = json.optString("number", null);
        info.name = json.optString("name", null);
        info.location = json.optString("location", null);
        info.server = json.optString("server", null);
        info.serverLabel = json.optString("serverLabel", null);
        info.label = json.optString("label", null);
        info.tag = json.optString("tag", null);
        info.alias = json.optString("alias", null);
        info.category = json.optInt("category");
        return info;
    }

    /** GET when form is null, else POST of the form; the reply body, "" for 204. */
    static String request(String path, String form) throws IOException {
        String server = System.getProperty("renrelix.server");
        if (server == null || server.isEmpty()) {
            throw new IOException("no number server set");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return "";
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("server answered " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Posts a report of the number, with a text under the given field (name or location), on the
     * SDK's worker thread; a failure is only logged.
     */
    public static void postReport(final String number, final String field, final String text, final String label,
                                  final int category) {
        com.renrelix.fsdk.callmonitor.settings.Analytics.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request("/report", "num=" + Uri.encode(number) + "&" + field + "=" + Uri.encode(text == null ? "" : text)
                            + "&label=" + Uri.encode(label) + "&category=" + category);
                } catch (IOException e) {
                    com.renrelix.fsdk.callmonitor.settings.Logger.warn("adSDK", "report failed " + e);
                }
            }
        });
    }
}
