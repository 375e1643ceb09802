// Stand-in for the network notify library's obfuscated entry class `m` (outside code that can't
// be had): qV() starts its network-change watch, which this build only marks as started; g(task)
// runs a task on a background thread.
package com.daldato.library.notify.network;

import com.daldato.library.dxbase.BackgroundExecutor;

public class m {
    private static volatile boolean started;

    public static void qV() {
        started = true;
    }

    public static void g(Runnable task) {
        BackgroundExecutor.execute(task);
    }
}
