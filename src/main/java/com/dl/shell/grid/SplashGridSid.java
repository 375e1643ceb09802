package com.dl.shell.grid;

/**
 * The grid sid of the full-screen splash card: the first sid the app set up, 0 when none.
 */
public class SplashGridSid {

    public static int get() {
        int[] sids = GridSdk.getSids();
        return sids.length > 0 ? sids[0] : 0;
    }
}
