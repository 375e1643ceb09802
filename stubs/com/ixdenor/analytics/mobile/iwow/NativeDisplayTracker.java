// Stand-in for the Moat ad-verification SDK (renamed com.ixdenor; outside service that can't be had):
// the tracker of a native display ad.
package com.ixdenor.analytics.mobile.iwow;

public interface NativeDisplayTracker {
}
