package com.baidu.simeji.common.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The keyboard's worker threads.
 */
public class ThreadPools {

    public static final int THREAD_COUNT = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(THREAD_COUNT);

    public static Executor getExecutor() {
        return BACKGROUND;
    }

    public static Executor getBackgroundExecutor() {
        return BACKGROUND;
    }
}
