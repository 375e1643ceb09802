/*
 * Stand-in for the Fresco image library, under the shrunk names the keyboard calls it by
 * (IMEManager.initFresco): holds the pipeline configuration that the keyboard builds; no image
 * is fetched or decoded.
 */
package com.facebook.imagepipeline.b.a;

import android.content.Context;

import com.facebook.cache.disk.b;
import com.facebook.imagepipeline.memory.s;

/** The image pipeline configuration over an HTTP client, and its builder. */
public class a_2 {
    public final Context context;
    public final Object httpClient;
    public boolean downsampling;
    public b diskCache;
    public s poolFactory;

    private a_2(Context context, Object httpClient) {
        this.context = context;
        this.httpClient = httpClient;
    }

    public static a_2 a(Context context, Object httpClient) {
        return new a_2(context, httpClient);
    }

    public a_2 dt(boolean downsample) {
        downsampling = downsample;
        return this;
    }

    public a_2 c(b config) {
        diskCache = config;
        return this;
    }

    public a_2 a(s factory) {
        poolFactory = factory;
        return this;
    }

    public a_2 afz() {
        return this;
    }
}
