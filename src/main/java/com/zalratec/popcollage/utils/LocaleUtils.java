package com.zalratec.popcollage.utils;

import java.util.Locale;

public class LocaleUtils {

    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /** Delay in ms before config reports are sent after start. */
    public static long getPostDelay() {
        return 5000;
    }
}
