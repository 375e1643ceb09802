// Stand-in for the Moat ad-verification SDK (renamed com.moat; outside service that can't be had):
// logs what goes wrong inside the SDK instead of throwing it at the app.
package com.moat.analytics.mobile.iwow;

import android.util.Log;

class MoatLogger {

    static void logException(Exception e) {
        Log.w("Moat", "exception in the Moat SDK", e);
    }
}
