package com.dl.shell.scenerydispatcher;

import android.content.Context;

/** The app context of the scenery dispatcher and whether this user may be shown sceneries. */
public class SceneryEnvironment {
    private static Context sContext;
    private static boolean sUserTypeDisplayable = true;

    public static void init(Context context, boolean userTypeDisplayable) {
        sContext = context.getApplicationContext();
        sUserTypeDisplayable = userTypeDisplayable;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isUserTypeDisplayable() {
        return sUserTypeDisplayable;
    }
}
