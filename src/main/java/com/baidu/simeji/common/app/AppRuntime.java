package com.baidu.simeji.common.app;

import android.content.Context;

/**
 * The application context of the running keyboard.
 */
public class AppRuntime {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
