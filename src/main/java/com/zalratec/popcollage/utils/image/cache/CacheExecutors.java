package com.zalratec.popcollage.utils.image.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background thread of the image caches. */
public class CacheExecutors {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
