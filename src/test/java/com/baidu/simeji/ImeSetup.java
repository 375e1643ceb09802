package com.baidu.simeji;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;

/** Puts this app's keyboard in the system's enabled list and/or makes it the current one. */
public final class ImeSetup {

    public static final String IME_ID = "com.zalratec.pipcamera/com.baidu.simeji.SimejiIME";

    public static void set(Context context, boolean enabled, boolean current) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(enabled
                ? Collections.singletonList(new InputMethodInfo(context.getPackageName(),
                        "com.baidu.simeji.SimejiIME", "Keyboard", null))
                : Collections.<InputMethodInfo>emptyList());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                current ? IME_ID : "com.other.keyboard/.Ime");
    }
}
