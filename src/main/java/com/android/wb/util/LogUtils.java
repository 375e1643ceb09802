package com.android.wb.util;

import android.util.Log;

public class LogUtils {

    public static void log(String message) {
        Log.d("WebBrowser", message);
    }
}
