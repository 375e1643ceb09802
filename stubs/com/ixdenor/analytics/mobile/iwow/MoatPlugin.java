// Stand-in for the Moat ad-verification SDK (renamed com.ixdenor; outside service that can't be had):
// a plugin gives its tracker, or a no-op one when the SDK could not start.
package com.ixdenor.analytics.mobile.iwow;

public interface MoatPlugin<T> {

    T getTracker();

    T getNoOpTracker();
}
