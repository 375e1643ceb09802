package com.alvarex.iplclient.delegate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alvarex.iplclient.data.InstallInfo;
import com.alvarex.iplclient.data.ReferrerData;
import com.alvarex.iplclient.report.InstallReporter;
import com.alvarex.iplclient.utils.GlobalSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts each report as JSON to the report server, whose URL is the manifest meta-data
 * "ipl_report_url". A report that fails to post stays pending until requestDefaultSender.
 */
public class DefaultSender implements ISender {

    private final Context context;

    private final InstallReporter.Config config;

    private final SharedPreferences prefs;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private String sign;

    public DefaultSender(Context context, InstallReporter.Config config) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.sign = config.sign;
        this.prefs = this.context.getSharedPreferences("iplSender", Context.MODE_PRIVATE);
    }

    @Override
    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public void sendEvent(String event) {
        send("event", "name", event);
    }

    @Override
    public void sendReferrer(ReferrerData referrerData) {
        send("referrer", "referrer", referrerData.getRawReferrer());
    }

    @Override
    public void sendInstallInfo(InstallInfo installInfo) {
        JSONObject body = new JSONObject();
        try {
            body.put("referrer", installInfo.getReferrer());
            body.put("deep_link", installInfo.getDeepLink());
            body.put("ad_id", installInfo.getAdId());
            body.put("first_active_time", installInfo.getFirstActiveTime());
        } catch (JSONException e) {
            Log.e("IPLLib", "json exception", e);
        }
        post("install_info", body);
    }

    @Override
    public void sendPeriodicReport() {
        post("periodic", new JSONObject());
    }

    @Override
    public void sendActiveLevel(ActiveLevel activeLevel) {
        send("active_level", "level", activeLevel.name());
    }

    @Override
    public void sendJson(JSONObject jsonObject) {
        post("json", jsonObject);
    }

    /** Posts the reports that failed before, again. */
    public void requestDefaultSender() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONArray pending = takePending();
                for (int i = 0; i < pending.length(); i++) {
                    deliver(pending.optString(i));
                }
            }
        });
    }

    private void send(String type, String key, String value) {
        JSONObject body = new JSONObject();
        try {
            body.put(key, value);
        } catch (JSONException e) {
            Log.e("IPLLib", "json exception", e);
        }
        post(type, body);
    }

    private void post(String type, JSONObject body) {
        try {
            body.put("type", type);
            body.put("sign", sign);
            body.put("env", config.env);
            body.put("lc", config.languageCode);
            body.put("pkg", context.getPackageName());
            body.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.e("IPLLib", "json exception", e);
        }
        final String text = body.toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(text);
            }
        });
    }

    /** Runs on the sender's thread. */
    private void deliver(String text) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getReportUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json");
            int code;
            try {
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(text.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                code = connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
            if (code / 100 == 2) {
                return;
            }
        } catch (IOException e) {
            if (GlobalSettings.debug) {
                Log.e("IPLLib", "report failed", e);
            }
        }
        addPending(text);
    }

    private String getReportUrl() throws IOException {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            String url = metaData == null ? null : metaData.getString("ipl_report_url");
            if (url == null || url.length() == 0) {
                throw new IOException("ipl_report_url is not set");
            }
            return url;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException(e);
        }
    }

    private synchronized void addPending(String text) {
        prefs.edit().putString("pending", readPending().put(text).toString()).apply();
    }

    private synchronized JSONArray takePending() {
        JSONArray pending = readPending();
        prefs.edit().remove("pending").apply();
        return pending;
    }

    private JSONArray readPending() {
        try {
            return new JSONArray(prefs.getString("pending", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
