// Stand-in for the DU ad network SDK's AdTracker, which sends clicks to the network's server: here
// each click is only logged.
package com.duapps.ad.stats;

import android.content.Context;

import com.duapps.ad.base.Logger;

public class AdTracker {
    public static void trackClick(Context context, int channelType, String pkg) {
        Logger.d("AdTracker", "click channel=" + channelType + " pkg=" + pkg);
    }
}
