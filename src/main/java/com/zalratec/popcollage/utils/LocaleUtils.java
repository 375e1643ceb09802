package com.zalratec.popcollage.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LocaleUtils {

    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * Paths of the pictures that the app saved (its pictures folder), newest first: the ones the
     * lock screen shows.
     */
    public static List<String> loadPicPaths(Context context) {
        List<String> paths = new ArrayList<String>();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".gif"))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /** Delay in ms before config reports are sent after start. */
    public static long getPostDelay() {
        return 5000;
    }
}
