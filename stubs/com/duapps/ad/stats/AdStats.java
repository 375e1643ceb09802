// Stand-in for the DU ad network SDK's AdStats, which reports to the network's server: here each
// report is only logged.
package com.duapps.ad.stats;

import android.content.Context;

import com.duapps.ad.base.Logger;

public class AdStats {
    private static final String TAG = "AdStats";

    public static void reportTake(Context context, String result, int slotId, String pkg) {
        Logger.d(TAG, "take " + result + " sid=" + slotId + " pkg=" + pkg);
    }

    public static void reportFillSuccess(Context context, int code, long time, int slotId, String pkg) {
        Logger.d(TAG, "fill " + code + " " + time + "ms sid=" + slotId + " pkg=" + pkg);
    }

    public static void reportFillFail(Context context, int code, long time, int slotId) {
        Logger.d(TAG, "fill fail " + code + " " + time + "ms sid=" + slotId);
    }

    public static void reportClick(Context context, String name, String icon, int channelType, String pkg) {
        Logger.d(TAG, "click " + name + " channel=" + channelType + " pkg=" + pkg);
    }
}
