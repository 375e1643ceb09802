package com.baidu.simeji.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size and density conversions.
 */
public class DisplayUtils {

    public static int dpToPixelSize(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
