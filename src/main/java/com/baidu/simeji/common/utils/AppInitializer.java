package com.baidu.simeji.common.utils;

import android.app.Application;

/**
 * Makes the keyboard's cache folder ready at start.
 */
public class AppInitializer {

    public static void init(Application app) {
        CacheDirectory.init(app);
    }
}
