package com.android.inputmethod.latin.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Whether this app's keyboard is enabled and whether it is the current input method, read from
 * the InputMethodManager and the system's default input method setting.
 */
public class InputMethodUtils {

    public static boolean isThisImeEnabled(Context context, InputMethodManager imm) {
        if (imm == null) {
            return false;
        }
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (context.getPackageName().equals(info.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isThisImeCurrent(Context context, InputMethodManager imm) {
        String current = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return current != null && current.startsWith(context.getPackageName() + "/");
    }

    public static boolean isImeEnabled(Context context, InputMethodManager imm) {
        return isThisImeEnabled(context, imm);
    }

    public static boolean isImeActive(Context context, InputMethodManager imm) {
        return isThisImeEnabled(context, imm) && isThisImeCurrent(context, imm);
    }

    /** 0: not enabled, 1: enabled but not the current input method, 2: enabled and current. */
    public static int getImeState(Context context, InputMethodManager imm) {
        if (!isThisImeEnabled(context, imm)) {
            return 0;
        }
        return isThisImeCurrent(context, imm) ? 2 : 1;
    }

    /** 1 while this keyboard is the current input method, 2 while another one is. */
    public static int getInputMethodMode(Context context, InputMethodManager imm) {
        return isThisImeCurrent(context, imm) ? 1 : 2;
    }
}
