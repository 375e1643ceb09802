/*
 * Stand-in for the Fresco image library, under the shrunk names the keyboard calls it by
 * (IMEManager.initFresco): holds the pipeline configuration that the keyboard builds; no image
 * is fetched or decoded.
 */
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

/** The disk cache configuration and its builder. */
public class b {
    public File directory;
    public long maxSize;
    public long lowSpaceMaxSize;
    public long veryLowSpaceMaxSize;

    public static b nf(Context context) {
        b config = new b();
        config.directory = context.getCacheDir();
        return config;
    }

    public b U(File dir) {
        directory = dir;
        return this;
    }

    public b ax(long size) {
        maxSize = size;
        return this;
    }

    public b ay(long size) {
        lowSpaceMaxSize = size;
        return this;
    }

    public b az(long size) {
        veryLowSpaceMaxSize = size;
        return this;
    }

    public b abT() {
        return this;
    }
}
