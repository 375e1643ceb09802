package com.android.inputmethod.keyboard.internal;

/**
 * Keyboard settings of a user; the defaults apply until the user changes them.
 */
public class KeyboardSettings {
}
