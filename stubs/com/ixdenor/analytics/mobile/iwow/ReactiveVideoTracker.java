// Stand-in for the Moat ad-verification SDK (renamed com.ixdenor; outside service that can't be had):
// the tracker of a video ad whose player reports its own events.
package com.ixdenor.analytics.mobile.iwow;

import android.view.View;

import java.util.Map;

public interface ReactiveVideoTracker {

    void sendEvent(MoatAdEvent event);

    void setVolume(Double volume);

    boolean startTracking(Map<String, String> container, Integer viewId, View mainView);

    void stopTracking();
}
