/*
 * Stand-in for the Fresco image library, under the shrunk names the keyboard calls it by
 * (IMEManager.initFresco): holds the pipeline configuration that the keyboard builds; no image
 * is fetched or decoded.
 */
package com.facebook.drawee.a.a;

import android.content.Context;

/** The library's entry: initialised once with a pipeline configuration. */
public class a_2 {
    private static com.facebook.imagepipeline.b.a.a_2 config;

    public static synchronized void a(Context context, com.facebook.imagepipeline.b.a.a_2 pipelineConfig) {
        config = pipelineConfig;
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }
}
