package com.baidu.simeji.dictionary;

import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.WordComposer;

/**
 * One answer of the dictionary for a typed word; applied at most once.
 */
public class DictionaryResult {

    public final WordComposer wordComposer;
    private final SuggestedWords suggestions;
    private final boolean autoCommit;
    private boolean consumed;

    public DictionaryResult(SuggestedWords suggestions, WordComposer wordComposer, boolean autoCommit) {
        this.suggestions = suggestions;
        this.wordComposer = wordComposer;
        this.autoCommit = autoCommit;
    }

    public SuggestedWords getSuggestions() {
        return suggestions;
    }

    public boolean isAutoCommit() {
        return autoCommit;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void markConsumed() {
        consumed = true;
    }
}
