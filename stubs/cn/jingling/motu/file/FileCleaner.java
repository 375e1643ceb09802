// Stand-in for the image-effect SDK's FileCleaner: deletes a file or a folder with its content.
package cn.jingling.motu.file;

import java.io.File;

public class FileCleaner {

    public static void delete(String path) {
        delete(new File(path));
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
