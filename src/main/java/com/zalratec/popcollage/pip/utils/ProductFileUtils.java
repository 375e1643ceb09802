package com.zalratec.popcollage.pip.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Folders of the downloaded and custom products, one per product type.
 */
public class ProductFileUtils {

    /**
     * The folder of the type's products; custom ones (one sub-folder per product id, each with a
     * config file) sit in its "custom" sub-folder.
     */
    public static String getProductDir(ProductType type, boolean custom) {
        File dir = new File(Environment.getExternalStorageDirectory(), "PipCamera/products/" + type.name().toLowerCase());
        return (custom ? new File(dir, "custom") : dir).getPath();
    }

    public static void ensureProductDir(ProductType type) {
        new File(getProductDir(type, true)).mkdirs();
    }

    /** The file's text, or null when it can't be read. */
    public static String readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
