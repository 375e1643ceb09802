package com.android.wb.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * The browser's WebView; its page listener hears each page that BrowserViewClient sees load.
 */
public class BrowserView extends WebView {

    PageListener pageListener;

    public BrowserView(Context context) {
        super(context);
    }

    public interface PageListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onPageCommitVisible(WebView view, String url);
    }
}
