package com.zalratec.popcollage.utils.image.cache;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCacheUtils {

    public static File getDiskCacheDir(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    /** The MD5 of a url in hex, a valid disk cache key. */
    public static String hashKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }
}
