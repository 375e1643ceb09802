package com.baidu.simeji.common.utils;

import java.io.File;

public class FileCleaner {

    /** Deletes the folder and everything in it; null or missing paths are ignored. */
    public static void deleteDirectory(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
