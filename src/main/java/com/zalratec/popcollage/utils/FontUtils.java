package com.zalratec.popcollage.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    /** Type 4 is the bold title font; other types are the regular font. */
    public static Typeface getTypeface(Context context, int type) {
        return Typeface.defaultFromStyle(type == 4 ? Typeface.BOLD : Typeface.NORMAL);
    }
}
