// Stand-in for the Moat ad-verification SDK (renamed com.moat; outside service that can't be had):
// a plugin gives its tracker, or a no-op one when the SDK could not start.
package com.moat.analytics.mobile.iwow;

public interface MoatPlugin<T> {

    T getTracker();

    T getNoOpTracker();
}
