package com.android.inputmethod.keyboard;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

public class KeyboardEditorChecker {

    /** Whether both describe the same field: package, field id, input type and options. */
    public static boolean isSame(EditorInfo a, EditorInfo b) {
        if (a == null || b == null) {
            return false;
        }
        return TextUtils.equals(a.packageName, b.packageName) && a.fieldId == b.fieldId
                && a.inputType == b.inputType && a.imeOptions == b.imeOptions;
    }
}
