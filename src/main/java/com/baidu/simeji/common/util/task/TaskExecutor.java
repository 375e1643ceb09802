package com.baidu.simeji.common.util.task;

import com.baidu.simeji.common.util.ThreadPools;

import java.util.concurrent.Executor;

/**
 * Runs the keyboard's background tasks.
 */
public class TaskExecutor {

    public static final Executor BACKGROUND = ThreadPools.getBackgroundExecutor();

    public static void init() {
    }

    public static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }
}
