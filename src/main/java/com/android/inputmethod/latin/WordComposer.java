package com.android.inputmethod.latin;

/**
 * The word being typed.
 */
public class WordComposer {

    private final StringBuilder typed = new StringBuilder();

    public String getTypedWord() {
        return typed.toString();
    }

    public boolean isComposingWord() {
        return typed.length() > 0;
    }

    public void add(int codePoint) {
        typed.appendCodePoint(codePoint);
    }

    public void deleteLast() {
        if (typed.length() > 0) {
            typed.deleteCharAt(typed.length() - 1);
        }
    }

    public void reset() {
        typed.setLength(0);
    }
}
