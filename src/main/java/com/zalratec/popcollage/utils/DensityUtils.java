package com.zalratec.popcollage.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion and the screen width, from the system's display metrics.
 */
public class DensityUtils {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
