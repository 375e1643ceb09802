package com.android.inputmethod.latin;

import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

/**
 * The keyboard's view of the field: composing text, commits and deletes through the current
 * InputConnection; nothing happens while there is none.
 */
public class TextConnection {

    public interface Source {
        InputConnection get();
    }

    private final Source source;

    public TextConnection(Source source) {
        this.source = source;
    }

    /** The cursor offset in the field, -1 when unknown. */
    public int getCursorPosition() {
        InputConnection ic = source.get();
        if (ic == null) {
            return -1;
        }
        ExtractedText text = ic.getExtractedText(new ExtractedTextRequest(), 0);
        return text == null ? -1 : text.startOffset + text.selectionStart;
    }

    public void setComposingText(CharSequence text) {
        InputConnection ic = source.get();
        if (ic != null) {
            ic.setComposingText(text, 1);
        }
    }

    public void finishComposingText() {
        InputConnection ic = source.get();
        if (ic != null) {
            ic.finishComposingText();
        }
    }

    public void commitText(CharSequence text) {
        InputConnection ic = source.get();
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }

    public void performEditorAction(int action) {
        InputConnection ic = source.get();
        if (ic != null) {
            ic.performEditorAction(action);
        }
    }

    public void deleteBefore(int count) {
        InputConnection ic = source.get();
        if (ic != null) {
            ic.deleteSurroundingText(count, 0);
        }
    }
}
