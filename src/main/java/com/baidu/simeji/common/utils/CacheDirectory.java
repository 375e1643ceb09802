package com.baidu.simeji.common.utils;

import android.content.Context;

import java.io.File;

/**
 * The image cache folder of the keyboard.
 */
public class CacheDirectory {

    private static File directory;

    static void init(Context context) {
        directory = new File(context.getCacheDir(), "image_cache");
        directory.mkdirs();
    }

    public static File getDirectory() {
        return directory;
    }
}
