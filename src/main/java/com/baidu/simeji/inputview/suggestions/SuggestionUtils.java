package com.baidu.simeji.inputview.suggestions;

import com.android.inputmethod.latin.SuggestedWords;

public class SuggestionUtils {

    /** While typing, a correction's first proposal (after the typed word) is the auto-correct word. */
    public static String getAutoCorrectWord(SuggestedWords suggestedWords, boolean typing) {
        if (typing && suggestedWords.isFromCorrection && suggestedWords.size() > 1) {
            return suggestedWords.getWordInfo(1).word;
        }
        return null;
    }
}
