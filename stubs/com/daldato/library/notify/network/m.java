// Stand-in for the network notify library's obfuscated entry class `m` (outside code that can't
// be had): qV() starts its network-change watch, which this build only marks as started.
package com.daldato.library.notify.network;

public class m {
    private static volatile boolean started;

    public static void qV() {
        started = true;
    }
}
