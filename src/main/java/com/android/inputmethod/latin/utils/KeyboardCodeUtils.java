package com.android.inputmethod.latin.utils;

public class KeyboardCodeUtils {

    /** The suggestion code of a keyboard mode (the mode numbers are the codes). */
    public static int toCode(int keyboardMode) {
        return keyboardMode;
    }
}
