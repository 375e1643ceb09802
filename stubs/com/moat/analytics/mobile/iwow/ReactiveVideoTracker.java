// Stand-in for the Moat ad-verification SDK (renamed com.moat; outside service that can't be had):
// the tracker of a video ad whose player reports its own events.
package com.moat.analytics.mobile.iwow;

import android.view.View;

import java.util.Map;

public interface ReactiveVideoTracker {

    void sendEvent(MoatAdEvent event);

    void setVolume(Double volume);

    boolean startTracking(Map<String, String> container, Integer viewId, View mainView);

    void stopTracking();
}
