// Stand-in for the Moat ad-verification SDK (renamed com.ixdenor; outside service that can't be had):
// the tracker of an ad shown in a WebView.
package com.ixdenor.analytics.mobile.iwow;

public interface WebAdTracker {
}
