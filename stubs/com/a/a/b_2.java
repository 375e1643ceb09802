/*
 * Stand-in for the obfuscated app-time helper com.a.a.b_2 (outside code): iF().iD() is the time
 * in ms since the app's first install.
 */
package com.a.a;

import com.zalratec.popcollage.utils.AdPrefs;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 iF() {
        return INSTANCE;
    }

    public long iD() {
        return System.currentTimeMillis() - AdPrefs.getFirstInstallTime();
    }
}
