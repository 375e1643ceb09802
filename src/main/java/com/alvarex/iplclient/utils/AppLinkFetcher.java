package com.alvarex.iplclient.utils;

import android.content.Context;

import com.alvarex.iplclient.report.InstallReporter;

/**
 * Fetches the Facebook deferred deep link of this install.
 */
public class AppLinkFetcher implements InstallReporter.DeepLinkFetcher {

    @Override
    public void fetchDeepLink(Context context, String appId, com.facebook.applinks.a_2.a_3 callback) {
        com.facebook.applinks.a_2.fetchDeferredAppLinkData(context, appId, callback);
    }
}
