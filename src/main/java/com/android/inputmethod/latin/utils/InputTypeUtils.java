package com.android.inputmethod.latin.utils;

import android.text.InputType;

public class InputTypeUtils {

    /** A number row suits text fields; number, phone and date fields have their own keys. */
    public static boolean isNumberRowAllowed(int inputType) {
        return (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
    }
}
