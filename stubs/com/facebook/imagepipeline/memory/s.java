/*
 * Stand-in for the Fresco image library, under the shrunk names the keyboard calls it by
 * (IMEManager.initFresco): holds the pipeline configuration that the keyboard builds; no image
 * is fetched or decoded.
 */
package com.facebook.imagepipeline.memory;

/** The pool factory of a pool configuration. */
public class s {
    public final r config;

    public s(r config) {
        this.config = config;
    }
}
