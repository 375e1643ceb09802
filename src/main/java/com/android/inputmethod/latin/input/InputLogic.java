package com.android.inputmethod.latin.input;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.TextConnection;
import com.android.inputmethod.latin.WordComposer;
import com.android.inputmethod.latin.settings.SettingsValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Turns key codes into text: letters build the composing word, other characters commit it first,
 * delete takes back one character. Suggestions are the typed word, then the words typed before
 * that start with it, most used first.
 */
public class InputLogic {

    public interface SuggestionsListener {
        void onSuggestions(SuggestedWords suggestions, WordComposer composer);
    }

    private static final int MAX_SUGGESTIONS = 3;

    private final WordComposer wordComposer = new WordComposer();
    private final TextConnection connection;
    private final SuggestionsListener listener;
    private final Map<String, Integer> typedWords = new HashMap<>();

    public InputLogic(TextConnection connection, SuggestionsListener listener) {
        this.connection = connection;
        this.listener = listener;
    }

    public WordComposer getWordComposer() {
        return wordComposer;
    }

    public TextConnection getConnection() {
        return connection;
    }

    public boolean hasPendingInput() {
        return wordComposer.isComposingWord();
    }

    public void onCodeInput(int code) {
        if (code == Keyboard.CODE_DELETE) {
            if (wordComposer.isComposingWord()) {
                wordComposer.deleteLast();
                connection.setComposingText(wordComposer.getTypedWord());
            } else {
                connection.deleteBefore(1);
            }
        } else if (Character.isLetter(code) || code == '\'') {
            wordComposer.add(code);
            connection.setComposingText(wordComposer.getTypedWord());
        } else if (code > 0) {
            commitPendingInput();
            connection.commitText(new String(Character.toChars(code)));
        }
    }

    /** Commits the word being typed as it is. */
    public void commitPendingInput() {
        if (wordComposer.isComposingWord()) {
            commit(wordComposer.getTypedWord());
        }
    }

    /** Puts the picked word in place of the one being typed, followed by a space. */
    public void commitSuggestion(String word) {
        commit(word);
        connection.commitText(" ");
    }

    private void commit(String word) {
        connection.commitText(word);
        String key = word.toLowerCase(Locale.ROOT);
        Integer count = typedWords.get(key);
        typedWords.put(key, count == null ? 1 : count + 1);
        wordComposer.reset();
    }

    public void processSuggestions(SettingsValues settingsValues) {
        final String typed = wordComposer.getTypedWord();
        final String prefix = typed.toLowerCase(Locale.ROOT);
        List<String> known = new ArrayList<>();
        for (String word : typedWords.keySet()) {
            if (word.startsWith(prefix) && !word.equals(prefix)) {
                known.add(word);
            }
        }
        Collections.sort(known, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int byCount = typedWords.get(b) - typedWords.get(a);
                return byCount != 0 ? byCount : a.compareTo(b);
            }
        });
        List<SuggestedWords.SuggestedWord> words = new ArrayList<>();
        words.add(new SuggestedWords.SuggestedWord(typed, Integer.MAX_VALUE,
                SuggestedWords.SuggestedWord.KIND_TYPED, null, 0, 0, 0));
        for (String word : known) {
            if (words.size() == MAX_SUGGESTIONS) {
                break;
            }
            words.add(new SuggestedWords.SuggestedWord(word, typedWords.get(word),
                    SuggestedWords.SuggestedWord.KIND_COMPLETION, null, 0, 0, words.size()));
        }
        SuggestedWords suggestions = new SuggestedWords(words);
        suggestions.rawSuggestions = new ArrayList<>(words);
        suggestions.showAllWhenComposing = true;
        listener.onSuggestions(suggestions, wordComposer);
    }
}
