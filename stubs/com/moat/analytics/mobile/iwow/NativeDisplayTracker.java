// Stand-in for the Moat ad-verification SDK (renamed com.moat; outside service that can't be had):
// the tracker of a native display ad.
package com.moat.analytics.mobile.iwow;

public interface NativeDisplayTracker {
}
