// Stand-in for the DU ad network SDK's Utils: network check and dp conversion.
package com.duapps.ad.base;

import android.content.Context;

public class Utils {
    public static boolean checkNetWork(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
