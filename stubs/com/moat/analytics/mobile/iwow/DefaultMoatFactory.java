// Stand-in for the Moat ad-verification SDK (renamed com.moat; outside service that can't be had):
// the factory of a started SDK; plugins give their working trackers.
package com.moat.analytics.mobile.iwow;

import android.view.View;
import android.webkit.WebView;

import java.util.Map;

class DefaultMoatFactory extends MoatFactory {

    @Override
    public WebAdTracker createWebAdTracker(WebView webView) {
        return new WebAdTracker() {
        };
    }

    @Override
    public NativeDisplayTracker createNativeDisplayTracker(View adContainingView, Map<String, String> pluginParams) {
        return new NativeDisplayTracker() {
        };
    }

    @Override
    public <T> T loadPlugin(MoatPlugin<T> factory) {
        return factory.getTracker();
    }
}
