package com.dl.shell.grid;

import android.content.Context;

/** The grid SDK's app context and the sids (ad slots) the app uses. */
public class GridSdk {
    private static Context sContext;
    private static int[] sSids = new int[0];

    public static void init(Context context, int... sids) {
        sContext = context.getApplicationContext();
        sSids = sids;
    }

    public static Context getContext() {
        return sContext;
    }

    public static int[] getSids() {
        return sSids;
    }
}
