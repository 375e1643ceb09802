package com.dl.shell.grid;

/**
 * The grid sid of the full-screen splash card (names as the splash screen calls them): the first
 * sid the app set up, 0 when none.
 */
public class c_2 {

    public static int Nw() {
        int[] sids = GridSdk.getSids();
        return sids.length > 0 ? sids[0] : 0;
    }
}
