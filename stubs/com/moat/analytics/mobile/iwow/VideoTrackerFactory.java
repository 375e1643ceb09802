// Stand-in for the Moat ad-verification SDK (renamed com.moat; outside service that can't be had):
// builds a video tracker from its provider; a provider that fails or gives none yields the
// creator's no-op tracker.
package com.moat.analytics.mobile.iwow;

import com.moat.analytics.mobile.iwow.util.functional.Optional;

class VideoTrackerFactory {

    interface TrackerProvider<T> {
        Optional<T> provide();
    }

    interface NoOpCreator<T> {
        T createNoOp();
    }

    static <T> T create(TrackerProvider<T> provider, NoOpCreator<T> creator) {
        try {
            Optional<T> tracker = provider.provide();
            if (tracker.isPresent()) {
                return tracker.get();
            }
        } catch (Exception e) {
            MoatLogger.logException(e);
        }
        return creator.createNoOp();
    }
}
