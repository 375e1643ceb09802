package com.baidu.simeji.autogif;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The folders where the GIF files can be kept: internal files, external files (when the external
 * storage is mounted) and the internal cache as fallback.
 */
public class AutoGifStorage {

    private static final String DIR = "autogif";

    public static String getInternalDir(Context context) {
        return dir(context.getFilesDir());
    }

    public static String getExternalDir(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File external = context.getExternalFilesDir(null);
        return external == null ? null : dir(external);
    }

    public static String getFallbackStorage(Context context) {
        return dir(context.getCacheDir());
    }

    public static boolean isAvailable(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean isWritable(String path) {
        return path != null && new File(path).canWrite();
    }

    private static String dir(File parent) {
        File dir = new File(parent, DIR);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
