// Stand-in for the accelerate core library's obfuscated entry class (outside code that can't be
// had): bm(context) initializes it with the application context, which it keeps.
package com.daldato.acceleratecore;

import android.content.Context;

public class a_2 {
    private static Context appContext;

    public static void bm(Context context) {
        appContext = context.getApplicationContext();
    }
}
