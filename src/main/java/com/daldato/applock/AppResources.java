package com.daldato.applock;

/**
 * Holder of the resource ids that the app lock's code uses, read from the generated R.
 */
public class AppResources {
    public static class AdResources {
        public static final int v2_default_icon = R.drawable.v2_default_icon;
    }
}
