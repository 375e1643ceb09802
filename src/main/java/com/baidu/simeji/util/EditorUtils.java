package com.baidu.simeji.util;

import android.view.inputmethod.EditorInfo;

import com.baidu.simeji.SimejiIME;

public class EditorUtils {

    /** Keeps the input type of the field being started for the keyboard's views. */
    public static void updateEditorInfo(SimejiIME ime, EditorInfo editorInfo) {
        SimejiIME.sInputType = editorInfo == null ? 0 : editorInfo.inputType;
    }
}
