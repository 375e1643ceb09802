// Stand-in for the Google Play services advertising id (outside code that can't be had): there are
// no Play services here, so the device has no advertising id and getAdId gives "".
package com.alvarex.iplclient.utils;

import android.content.Context;

public class AdIdHelper {

    public static String getAdId(Context context) {
        return "";
    }
}
