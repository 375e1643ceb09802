package com.zalratec.popcollage.utils;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
