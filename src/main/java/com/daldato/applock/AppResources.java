package com.daldato.applock;

/**
 * Resource ids of the app lock, read from R.
 */
public class AppResources {
    public static class AdResources {
        public static final int v2_default_icon = R.drawable.v2_default_icon;
    }
}
