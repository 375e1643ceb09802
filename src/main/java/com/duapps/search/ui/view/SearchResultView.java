package com.duapps.search.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The search results: a WebView that keeps the result pages' links inside it.
 */
public class SearchResultView {
    private final Context mContext;
    private WebView webView;

    public SearchResultView(Context context) {
        mContext = context;
    }

    /**
     * @param args "searchUrl": the page to load
     */
    public ViewGroup createView(ViewGroup parent, Bundle args) {
        FrameLayout container = new FrameLayout(mContext);
        webView = new WebView(mContext);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl(args.getString("searchUrl"));
        return container;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * @return false when there is no page to go back to
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
