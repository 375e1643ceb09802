/*
 * Stand-in for the Fresco image library, under the shrunk names the keyboard calls it by
 * (IMEManager.initFresco): holds the pipeline configuration that the keyboard builds; no image
 * is fetched or decoded.
 */
package com.facebook.imagepipeline.memory;

import android.util.SparseIntArray;

/** Pool parameters: soft cap, hard cap, bucket sizes, min and max bucket size, thread count. */
public class t {
    public final int cwo;
    public final int cwn;
    public final SparseIntArray cwp;
    public final int cwq;
    public final int cwr;
    public final int threads;

    public t(int cwo, int cwn, SparseIntArray cwp, int cwq, int cwr, int threads) {
        this.cwo = cwo;
        this.cwn = cwn;
        this.cwp = cwp;
        this.cwq = cwq;
        this.cwr = cwr;
        this.threads = threads;
    }
}
