package com.android.inputmethod.keyboard;

import com.android.inputmethod.latin.SuggestedWords;

/**
 * Receives what the keyboard's views send: a picked suggestion, a key code, a key's state.
 */
public interface SuggestionPickListener {

    void onSuggestionPicked(SuggestedWords.SuggestedWord suggestion);

    void onCodeInput(int code, int x, int y, boolean isKeyRepeat);

    void onKeyStateChange(int code, boolean pressed);
}
