/*
 * Stand-in for the Fresco image library, under the shrunk names the keyboard calls it by
 * (IMEManager.initFresco): holds the pipeline configuration that the keyboard builds; no image
 * is fetched or decoded.
 */
package com.facebook.imagepipeline.memory;

/** The pool configuration and its builder. */
public class r {
    public final t poolParams;

    r(t poolParams) {
        this.poolParams = poolParams;
    }

    public static a_2 ahc() {
        return new a_2();
    }

    public static class a_2 {
        private t poolParams = h.agL();

        public a_2 a(t params) {
            poolParams = params;
            return this;
        }

        public r ahd() {
            return new r(poolParams);
        }
    }
}
