package com.android.wb.util;

import android.webkit.WebView;

/**
 * Page load settings of the browser.
 */
public class PageLoadHelper {

    /**
     * Whether the page loads in blocking mode. No browser sets its own mode, so each takes the
     * given default.
     */
    public static boolean isBlockingEnabled(WebView view, boolean defaultValue) {
        return defaultValue;
    }

    /** Resumes the page's rendering after a load. */
    public static void resetPage(WebView view) {
        view.onResume();
    }
}
