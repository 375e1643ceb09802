// Stand-in for the Google sign-in token service that the forgot-password screen asks for the
// account's e-mail. It posts the code or token to the endpoint and returns the JSON that the
// endpoint answers. The system property "applock.oauth.endpoint" (scheme, host and port, e.g.
// http://127.0.0.1:8080) replaces the service's address, so a run or a test can point it at this
// machine.
package com.wellevex.activity.forget;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GoogleOAuthClient {
    private static String post(String url, String body) throws Exception {
        String endpoint = System.getProperty("applock.oauth.endpoint");
        if (endpoint != null) {
            url = endpoint + new URL(url).getPath();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                response.write(buffer, 0, n);
            }
            in.close();
            return response.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** The endpoint's answer to the code, or null when it can't be had. */
    public JSONObject requestToken(String url, String code) {
        try {
            return new JSONObject(post(url, "grant_type=authorization_code&code=" + URLEncoder.encode(code, "UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public void revokeToken(String url, String token) {
        try {
            post(url, "token=" + URLEncoder.encode(token, "UTF-8"));
        } catch (Exception e) {
            // nothing to revoke
        }
    }
}
