package com.moat.analytics.mobile.iwow;

import android.view.View;
import android.webkit.WebView;

import java.util.Map;

/**
 * Creates trackers and loads plugins; falls back to a no-op factory if setup fails.
 */
public abstract class MoatFactory {

    /////  Factory method

    public static MoatFactory create() {
        // Any Exception while building the default factory is logged, and a no-op factory is
        // returned instead. Errors are not caught.
        try {
            return new DefaultMoatFactory();
        } catch (Exception e) {
            MoatLogger.logException(e);
            return new NoOpFactories.NoOpMoatFactory();
        }
    }

    /////  Abstract creator methods

    public abstract WebAdTracker createWebAdTracker(WebView webView);

    public abstract NativeDisplayTracker createNativeDisplayTracker(View adContainingView, Map<String, String> pluginParams);

    public abstract <T> T loadPlugin(MoatPlugin<T> factory);
}
