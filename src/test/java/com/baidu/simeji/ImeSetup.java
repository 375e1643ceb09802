package com.baidu.simeji;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;

/** The system side of the keyboard in tests: its enabled/current state and a started field. */
public final class ImeSetup {

    public static final String IME_ID = "com.zalratec.pipcamera/com.baidu.simeji.SimejiIME";

    /** Puts this app's keyboard in the system's enabled list and/or makes it the current one. */
    public static void set(Context context, boolean enabled, boolean current) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(enabled
                ? Collections.singletonList(new InputMethodInfo(context.getPackageName(),
                        "com.baidu.simeji.SimejiIME", "Keyboard", null))
                : Collections.<InputMethodInfo>emptyList());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                current ? IME_ID : "com.other.keyboard/.Ime");
    }

    /** Starts the keyboard on the field the way the framework does: input, then its view. */
    public static EditorInfo startOnField(SimejiIME ime, EditText field) {
        ime.setInputView(ime.onCreateInputView());
        EditorInfo editorInfo = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(editorInfo);
        editorInfo.packageName = field.getContext().getPackageName();
        ReflectionHelpers.callInstanceMethod(ime, "doStartInput",
                ClassParameter.from(InputConnection.class, ic),
                ClassParameter.from(EditorInfo.class, editorInfo),
                ClassParameter.from(boolean.class, false));
        ime.onStartInputView(editorInfo, false);
        return editorInfo;
    }
}
