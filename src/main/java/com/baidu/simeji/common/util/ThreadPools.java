package com.baidu.simeji.common.util;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The keyboard's worker threads.
 */
public class ThreadPools {

    public static final int THREAD_COUNT = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(THREAD_COUNT);
    private static final Worker WORKER = new Worker();

    /** Runs tasks on the background threads; post with once=true skips a task already waiting. */
    public static class Worker implements Executor {
        private final Set<Runnable> waiting = ConcurrentHashMap.newKeySet();

        @Override
        public void execute(Runnable task) {
            BACKGROUND.execute(task);
        }

        public void post(final Runnable task, boolean once) {
            if (once && !waiting.add(task)) {
                return;
            }
            BACKGROUND.execute(new Runnable() {
                @Override
                public void run() {
                    waiting.remove(task);
                    task.run();
                }
            });
        }
    }

    public static Worker getExecutor() {
        return WORKER;
    }

    public static Executor getBackgroundExecutor() {
        return BACKGROUND;
    }
}
