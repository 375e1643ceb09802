package com.android.wb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/** The browser's client fetching pages itself from a web server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class BrowserViewClientTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    private volatile Headers requestHeaders;
    private BrowserView browser;
    private BrowserViewClient client;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestHeaders = exchange.getRequestHeaders();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(body);
            gzip.write("<html>offer</html>".getBytes("UTF-8"));
            gzip.close();
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, body.size());
            exchange.getResponseBody().write(body.toByteArray());
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        browser = new BrowserView(context);
        client = new BrowserViewClient(browser, context, "TestAgent/1", "com.zalratec.pipcamera");
        browser.setWebViewClient(client);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void loadsThePageItselfWithTheBrowsersHeaders() throws Exception {
        final String[] started = new String[1];
        browser.pageListener = new BrowserView.PageListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                started[0] = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
            }
        };
        String page = base + "/offer";
        browser.loadUrl(page);
        client.onPageStarted(browser, page, null);
        assertEquals(page, started[0]);

        WebResourceResponse response = client.shouldInterceptRequest(browser, page);
        assertEquals("text/html", response.getMimeType());
        assertEquals("<html>offer</html>", read(response.getData()));
        assertEquals("TestAgent/1", requestHeaders.getFirst("User-agent"));
        assertEquals("com.zalratec.pipcamera", requestHeaders.getFirst("X-Requested-With"));
    }

    @Test
    public void onlyHttpGetsAreFetched() {
        WebResourceResponse tel = client.shouldInterceptRequest(browser, "tel:5551234");
        assertNull(tel.getData());
        assertNull(client.shouldInterceptRequest(browser, "mailto:a@b.c"));
        assertNull(client.shouldInterceptRequest(browser, request(base + "/form", "POST")));
        assertNull(new BrowserViewClient(browser, context, "TestAgent/1", null)
                .shouldInterceptRequest(browser, base + "/offer"));
        assertNull(requestHeaders);
    }

    private static WebResourceRequest request(final String url, final String method) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return method;
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
