package com.baidu.simeji.common.http.core.request;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a request and parses the body as a JSON array.
 */
public class JsonHttpTask {

    private final HttpRequest request;

    public JsonHttpTask(HttpRequest request) {
        this.request = request;
    }

    /** The parsed array, or null when the request or the parse fails. */
    public Object fetch() {
        HttpURLConnection connection = null;
        try {
            // query values such as the country's display name may hold spaces
            connection = (HttpURLConnection) new URL(request.url.replace(" ", "%20")).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONArray(body.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
