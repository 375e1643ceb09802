package com.android.inputmethod.latin;

import java.util.Collections;
import java.util.List;

/**
 * The suggestions for the word being typed, in order.
 */
public class SuggestedWords {

    public static final SuggestedWords EMPTY = new SuggestedWords(Collections.<SuggestedWord>emptyList());

    public boolean autoCommitFlag;
    public boolean isFromCorrection;
    public boolean showAllWhenComposing;
    public int inputStyle;
    /** The words as the dictionary gave them, before the strip reorders them; null if none. */
    public List<SuggestedWord> rawSuggestions;

    private final List<SuggestedWord> words;

    public SuggestedWords(List<SuggestedWord> words) {
        this.words = words;
    }

    public boolean isEmpty() {
        return words.isEmpty();
    }

    public int size() {
        return words.size();
    }

    public SuggestedWord getWordInfo(int index) {
        return words.get(index);
    }

    public void setWordInfo(SuggestedWord word, int index) {
        words.set(index, word);
    }

    public List<SuggestedWord> getWordList() {
        return words;
    }

    public static class SuggestedWord {
        public static final int KIND_TYPED = 0;
        public static final int KIND_COMPLETION = 1;

        public final String word;
        public final int score;
        public int positionIndex;
        public int inputStyle;
        public boolean isEmoji;
        public boolean skipQuotes;
        private final int kind;

        public SuggestedWord(String word, int score, int kind, Object sourceDictionary,
                             int indexOfTouchPointOfSecondWord, int autoCommitFirstWordConfidence, int positionIndex) {
            this.word = word;
            this.score = score;
            this.kind = kind;
            this.positionIndex = positionIndex;
        }

        public int getKind() {
            return kind;
        }

        @Override
        public String toString() {
            return word;
        }
    }

}
