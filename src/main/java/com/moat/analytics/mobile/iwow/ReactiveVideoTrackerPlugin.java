/*
 * Supplies reactive video trackers as a plugin. getTracker builds a real tracker through
 * VideoTrackerFactory around a ReactiveVideoTrackerAdapter tied to the stored key. getNoOpTracker
 * returns a tracker whose methods do nothing.
 */
package com.moat.analytics.mobile.iwow;

import android.view.View;

import com.moat.analytics.mobile.iwow.util.functional.Optional;

import java.util.Map;

public class ReactiveVideoTrackerPlugin implements MoatPlugin {
    private final String key;

    public ReactiveVideoTrackerPlugin(String key) {
        this.key = key;
    }

    @Override
    public Object getTracker() {
        return createTracker();
    }

    public ReactiveVideoTracker createTracker() {
        // The provider always hands back a present Optional holding a new adapter for the stored
        // key.
        return VideoTrackerFactory.create(new VideoTrackerFactory.TrackerProvider<ReactiveVideoTracker>() {
            @Override
            public Optional<ReactiveVideoTracker> provide() {
                return Optional.of(new ReactiveVideoTrackerAdapter(key));
            }
        }, new ReactiveVideoTrackerAdapter.TrackerCreator());
    }

    public ReactiveVideoTracker createNoOpTracker() {
        return new NoOpReactiveVideoTracker();
    }

    @Override
    public Object getNoOpTracker() {
        return createNoOpTracker();
    }

    /**
     * Every call is ignored, and startTracking returns false so callers can see that tracking did
     * not start.
     */
    static class NoOpReactiveVideoTracker implements ReactiveVideoTracker {

        @Override
        public void sendEvent(MoatAdEvent event) {

        }

        @Override
        public void setVolume(Double volume) {

        }

        @Override
        public boolean startTracking(Map<String, String> container, Integer viewId, View mainView) {
            return false;
        }

        @Override
        public void stopTracking() {

        }
    }
}
