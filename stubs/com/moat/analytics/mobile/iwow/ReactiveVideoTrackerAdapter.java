// Stand-in for the Moat ad-verification SDK (renamed com.moat; outside service that can't be had):
// the working video tracker of one partner key. Moat's server is not here, so the events it would
// send while tracking are kept in order, each as MoatAdEvent.toMap() with the key and the volume.
package com.moat.analytics.mobile.iwow;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ReactiveVideoTrackerAdapter implements ReactiveVideoTracker {

    final String key;

    final List<Map<String, Object>> sentEvents = new ArrayList<>();

    private Double volume = MoatAdEvent.VOLUME_FULL;

    private boolean tracking;

    ReactiveVideoTrackerAdapter(String key) {
        this.key = key;
    }

    @Override
    public void sendEvent(MoatAdEvent event) {
        if (!tracking) {
            return;
        }
        if (event.volume == null || event.volume.isNaN()) {
            event.volume = volume;
        }
        Map<String, Object> map = event.toMap();
        map.put("partnerCode", key);
        sentEvents.add(map);
    }

    @Override
    public void setVolume(Double volume) {
        this.volume = volume;
    }

    /** Tracking needs the ad's view. */
    @Override
    public boolean startTracking(Map<String, String> container, Integer viewId, View mainView) {
        tracking = mainView != null;
        return tracking;
    }

    @Override
    public void stopTracking() {
        tracking = false;
    }

    static class TrackerCreator implements VideoTrackerFactory.NoOpCreator<ReactiveVideoTracker> {
        @Override
        public ReactiveVideoTracker createNoOp() {
            return new ReactiveVideoTrackerPlugin.NoOpReactiveVideoTracker();
        }
    }
}
