package com.android.inputmethod.latin.utils;

/**
 * Loads the keyboard's native dictionary library when the app carries one; without it the
 * keyboard runs on its Java suggestions.
 */
public class NativeLoader {

    private static boolean loaded;

    public static synchronized void loadLibrary() {
        if (!loaded) {
            try {
                System.loadLibrary("jni_simeji");
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
        }
    }
}
