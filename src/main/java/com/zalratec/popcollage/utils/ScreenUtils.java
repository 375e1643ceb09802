package com.zalratec.popcollage.utils;

import android.content.res.Resources;

public class ScreenUtils {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
