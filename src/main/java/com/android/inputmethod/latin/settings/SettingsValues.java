package com.android.inputmethod.latin.settings;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import java.util.Locale;

/**
 * The settings that apply to the current field.
 */
public class SettingsValues {

    public static class SuggestionOptions {
        public boolean suggestEnabled = true;
        public boolean suppressSuggest;
    }

    public static class KeyboardOptions {
        public boolean isShiftLocked;
    }

    public final Locale mLocale;
    public boolean isFloating;
    public final SuggestionOptions suggestionOptions = new SuggestionOptions();
    public final KeyboardOptions keyboardOptions = new KeyboardOptions();
    private final int inputType;

    public SettingsValues(Locale locale, EditorInfo editorInfo) {
        mLocale = locale;
        inputType = editorInfo == null ? InputType.TYPE_CLASS_TEXT : editorInfo.inputType;
        suggestionOptions.suppressSuggest = (inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0;
    }

    /** Suggestions suit text fields other than passwords. */
    public boolean isSuggestionAllowed() {
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        return (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                && variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
    }

    public boolean isInputInExtract() {
        return false;
    }
}
