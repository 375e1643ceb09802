/*
 * Stand-in for com.daldato.library.notify.network.m (outside library): g(task) runs a task on a
 * background thread.
 */
package com.daldato.library.notify.network;

import com.daldato.library.dxbase.BackgroundExecutor;

public class m {
    public static void g(Runnable task) {
        BackgroundExecutor.execute(task);
    }
}
