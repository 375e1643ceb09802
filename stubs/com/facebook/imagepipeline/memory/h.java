/*
 * Stand-in for the Fresco image library, under the shrunk names the keyboard calls it by
 * (IMEManager.initFresco): holds the pipeline configuration that the keyboard builds; no image
 * is fetched or decoded.
 */
package com.facebook.imagepipeline.memory;

import android.util.SparseIntArray;

/** The default pool parameters. */
public class h {
    public static t agL() {
        SparseIntArray buckets = new SparseIntArray();
        buckets.put(16 * 1024, 5);
        return new t(4 * 1024 * 1024, 16 * 1024 * 1024, buckets, 128 * 1024, 4 * 1024 * 1024, 1);
    }
}
