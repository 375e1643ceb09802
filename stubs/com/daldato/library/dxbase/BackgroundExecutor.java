/*
 * Stand-in for com.daldato.library.dxbase.BackgroundExecutor (outside library): runs tasks on one
 * background thread.
 */
package com.daldato.library.dxbase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
