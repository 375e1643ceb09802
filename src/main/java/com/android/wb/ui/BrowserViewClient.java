package com.android.wb.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.wb.util.LogUtils;
import com.android.wb.util.PageLoadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class BrowserViewClient extends WebViewClient {
    final String mPackageName;
    final String mUserAgent;
    final Context mAppContext;

    final BrowserView browser;
    String mainUrl;
    boolean blockingEnabled = false;

    public BrowserViewClient(BrowserView browser, Context context, String userAgent, String packageName) {
        super();
        this.browser = browser;
        this.mAppContext = context;
        this.mUserAgent = userAgent;
        this.mPackageName = packageName;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mainUrl = url;

        blockingEnabled = PageLoadHelper.isBlockingEnabled(browser, true);
        if (!blockingEnabled) {
            browser.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PageLoadHelper.resetPage(browser);
                }
            }, 2000);
        }

        if (browser.pageListener != null) {
            LogUtils.log("called: " + url);
            browser.pageListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mainUrl = url;

        if (!blockingEnabled) {
            PageLoadHelper.resetPage(view);
        }

        if (browser.pageListener != null) {
            LogUtils.log("called: " + url);
            browser.pageListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        mainUrl = url;
        if (!blockingEnabled) {
            PageLoadHelper.resetPage(view);
        }
        if(browser.pageListener != null) {
            LogUtils.log("called: " + url);
            browser.pageListener.onPageCommitVisible(view, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (mPackageName == null) {
            return null;
        }
        try {
            return shouldInterceptRequestImpl(view, Uri.parse(url), null);
        } catch (IOException e) {
            LogUtils.log("failed to intercept: " + url);
            return null;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (mPackageName == null) {
            return null;
        }
        try {
            if(request.getMethod().equalsIgnoreCase("GET")){
                return shouldInterceptRequestImpl(view, request.getUrl(), request);
            }
            return null;
        } catch (IOException e) {
            LogUtils.log("failed to intercept: " + request.getUrl());
            return null;
        }
    }

    protected WebResourceResponse shouldInterceptRequestImpl(WebView view, Uri uri, WebResourceRequest request) throws IOException {
        {
            String scheme = uri.getScheme();
            if("tel".equalsIgnoreCase(scheme)) {
                return new WebResourceResponse("utf-8", null, null);
            }
            if(!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) ) {
                return null;
            }
        }

        int timeLimit = 5;

        LogUtils.log("[" + hashCode() + "] should intercept: " + uri);

        Map<String, String> requestHeaders = null;
        String reqUrl;

        if(request==null) {
            reqUrl = uri.toString();
        } else {
            String method = request.getMethod();
            requestHeaders = request.getRequestHeaders();
            reqUrl = uri.toString();
            LogUtils.log("[" + hashCode() + "] should intercept: Method = " + method+" | "+requestHeaders);
        }

        while(timeLimit>0) {
            timeLimit--;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(reqUrl);
                if (!"http".equalsIgnoreCase(url.getProtocol()) && !"https".equalsIgnoreCase(url.getProtocol())) {
                    return null;
                }
                urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Accept-encoding", "gzip, deflate");
                urlConnection.setRequestProperty("Accept-language", Locale.getDefault().toString());

                urlConnection.setRequestProperty("User-agent", mUserAgent);
                urlConnection.setRequestProperty("Accept", "*/*");
                urlConnection.setRequestProperty("Connection", "Keep-Alive");

                if(requestHeaders!=null) {
                    Set<Map.Entry<String, String>> entrySet = requestHeaders.entrySet();
                    for(Map.Entry<String, String> entry : entrySet) {
                        urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                if(!"30B3BFE7-B0C3-401F-BE68-9C0495719B5E".equals(mPackageName)) {
                    urlConnection.setRequestProperty("X-Requested-With", mPackageName);
                }

                urlConnection.connect();

                int respCode = urlConnection.getResponseCode();

                String contentType = urlConnection.getContentType();
                String contentEncoding = urlConnection.getContentEncoding();

                if(respCode==301 || respCode==302 || respCode==307) {
                    String nextUrl = urlConnection.getHeaderField("Location");
                    if( reqUrl.equals(mainUrl) ) {
                        // main page redirects are loaded by the WebView itself
                        LogUtils.log("redirect main url: "+mainUrl+" --> "+nextUrl);
                        final String redirectUrl = nextUrl;
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(redirectUrl);
                            }
                        });
                        urlConnection.disconnect();
                        return new WebResourceResponse(null, null, null);
                    } else {
                        // other redirects are followed here
                        urlConnection.disconnect();
                        reqUrl = nextUrl;
                        continue;
                    }
                }

                int semicolon = contentType!=null ? contentType.indexOf(';') : -1;
                String mimeType;
                String charset = null;
                if( semicolon>=0 ) {
                    mimeType = contentType.substring(0, semicolon).trim();
                    int cs = contentType.toLowerCase(Locale.US).indexOf("charset=", semicolon);
                    if (cs >= 0) {
                        charset = contentType.substring(cs + 8).split(";")[0].trim().replace("\"", "");
                    }
                } else {
                    mimeType = contentType;
                }

                if(!blockingEnabled) {
                    if (com.android.wb.filter.UrlBlocker.isBlocked(uri)) {
                        if (com.android.wb.AppFlags.logBlocked) {
                            LogUtils.log("URI(" + uri + ") is blocked");
                        }
                        urlConnection.disconnect();
                        return new WebResourceResponse(mimeType, null, null);
                    }
                }

                InputStream ins;

                try {
                    ins = urlConnection.getInputStream();
                } catch(IOException ioe) {
                    ins = urlConnection.getErrorStream();
                    if (ins == null) {
                        LogUtils.log("url: "+reqUrl+", contentType: "+contentType+", mimeType: "+mimeType+", encoding: "+contentEncoding+" - failed to get network stream. use null");
                        WebResourceResponse empty = buildResponse(mimeType, charset, null, urlConnection);
                        urlConnection.disconnect();
                        return empty;
                    }
                }

                if( contentEncoding!=null && contentEncoding.indexOf("gzip")!=-1 ) {
                    ins = new GZIPInputStream(ins);
                } else if( contentEncoding!=null && contentEncoding.indexOf("deflate")!=-1 ) {
                    ins = new InflaterInputStream(ins);
                }

                LogUtils.log("url: "+reqUrl+", contentType: "+contentType+", mimeType: "+mimeType+", encoding: "+contentEncoding+", length="+ins.available());

                return buildResponse(mimeType, charset, ins, urlConnection);
            } catch (MalformedURLException mue) {
                mue.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
        return null;
    }

    private static WebResourceResponse buildResponse(String mimeType, String charset, InputStream data, HttpURLConnection conn) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            String key = e.getKey();
            if (key != null && e.getValue() != null && !"Content-Encoding".equalsIgnoreCase(key) && !"Content-Length".equalsIgnoreCase(key)) {
                headers.put(key, TextUtils.join(", ", e.getValue()));
            }
        }
        int code = conn.getResponseCode();
        String reason = conn.getResponseMessage();
        if (reason == null || reason.trim().isEmpty()) {
            reason = String.valueOf(code);
        }
        try {
            return new WebResourceResponse(mimeType, charset, code, reason, headers, data);
        } catch (IllegalArgumentException iae) {
            return new WebResourceResponse(mimeType, charset, data);
        }
    }

}
