package com.baidu.simeji.common.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /** The named folder in the app's external files, made when missing; null without storage. */
    public static String getExternalFilesDir(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            return null;
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The external cache folder, or the internal one without external storage. */
    public static String getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }
}
