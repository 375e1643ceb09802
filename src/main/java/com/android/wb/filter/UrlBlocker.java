package com.android.wb.filter;

import android.net.Uri;

/**
 * The browser's request filter: a request with no host has nowhere to go and is blocked.
 */
public class UrlBlocker {

    public static boolean isBlocked(Uri uri) {
        return uri.getHost() == null || uri.getHost().length() == 0;
    }
}
