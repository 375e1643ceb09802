package com.baidu.simeji.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.simeji.util.NetworkCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state, the keyboard's HTTP client settings and file downloads.
 */
public class NetworkUtils {

    public static class Config {
        public Context context;
        public String userId;
        public String type;
        public boolean debugMode;
        public int versionCode;
    }

    public static class ImageDownloadRequest {
        public String url;
        public String path;
    }

    private static Config sConfig;
    private static NetworkCallback sCallback;

    public static synchronized void start(Config config, NetworkCallback callback) {
        sConfig = config;
        sCallback = callback;
    }

    /** Ends the pending requests of the session; nothing is held between requests here. */
    public static void flush() {
    }

    public static synchronized boolean isInitialized() {
        return sConfig != null;
    }

    /** The client settings given at start, null before it. */
    public static synchronized Config getHttpClient() {
        return sConfig;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    /** Saves the body of request.url to request.path; false on any failure. */
    public static boolean download(ImageDownloadRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(request.path);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
