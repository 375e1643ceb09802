package com.baidu.simeji.inputview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.android.inputmethod.keyboard.SuggestionPickListener;
import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.settings.SettingsValues;
import com.baidu.simeji.SimejiIME;
import com.baidu.simeji.component.IConfigurableComponent;
import com.baidu.simeji.inputview.suggestions.MainSuggestionView;
import com.keyboard.R;

/**
 * The keyboard's views: the input view with its suggestion row and keys, the panel state and the
 * suggestion flags of the current field.
 */
public class InputManager {

    private static final InputManager INSTANCE = new InputManager();

    private SimejiIME ime;
    private InputView inputView;
    private MainKeyboardView keyboardView;
    private MainSuggestionView suggestionView;
    private final InputState inputState = new InputState();
    private EditorInfo editorInfo;
    private int suggestionFlags;
    private boolean suggestionsEnabled;
    private int capsState;

    public static InputManager getInstance() {
        return INSTANCE;
    }

    public void setIme(SimejiIME service) {
        ime = service;
    }

    public SimejiIME getIme() {
        return ime;
    }

    public SimejiIME getInputService() {
        return ime;
    }

    public InputView createInputView(SuggestionPickListener listener) {
        inputView = (InputView) LayoutInflater.from(ime).inflate(R.layout.keyboard_input_view, null);
        keyboardView = (MainKeyboardView) inputView.findViewById(R.id.main_keyboard_view);
        suggestionView = (MainSuggestionView) inputView.findViewById(R.id.suggestion_view);
        keyboardView.setListener(listener);
        keyboardView.setSuggestionView(suggestionView);
        suggestionView.setListener(listener);
        return inputView;
    }

    public InputView getInputView() {
        return inputView;
    }

    public MainKeyboardView getMainKeyboardView() {
        return keyboardView;
    }

    public IConfigurableComponent getConfigurableComponent() {
        return inputView;
    }

    public Keyboard getKeyboard() {
        return keyboardView == null ? null : keyboardView.getKeyboard();
    }

    public InputState getInputState() {
        return inputState;
    }

    public void setEditorInfo(EditorInfo info) {
        editorInfo = info;
    }

    public void setSuggestionFlag(int flag) {
        suggestionFlags = flag;
    }

    public boolean hasSuggestionFlag(int flag) {
        return suggestionFlags == flag;
    }

    public int getSuggestionState() {
        return suggestionFlags;
    }

    public void updateCapsState(int autoCaps, int recapitalize) {
        capsState = autoCaps;
    }

    /** The key code as typed under the caps state: a letter in capitals while caps are on. */
    public int applyCapsState(int code) {
        return capsState != 0 ? Character.toUpperCase(code) : code;
    }

    public void updateViewLayout() {
        if (inputView != null) {
            inputView.requestLayout();
        }
    }

    public boolean isSuggestionsEnabled() {
        return suggestionsEnabled;
    }

    /** Shows the keys for the field, and the suggestion row where the field takes suggestions. */
    public void loadKeyboard(EditorInfo info, SettingsValues settings, int autoCaps, int recapitalize) {
        editorInfo = info;
        capsState = autoCaps;
        inputState.setState(InputState.KEYBOARD);
        suggestionsEnabled = settings.isSuggestionAllowed() && !settings.suggestionOptions.suppressSuggest;
        if (keyboardView != null) {
            keyboardView.setVisibility(View.VISIBLE);
            suggestionView.setVisibility(suggestionsEnabled ? View.VISIBLE : View.INVISIBLE);
            suggestionView.setSuggestions(SuggestedWords.EMPTY);
        }
    }

    public void reloadKeyboard() {
        if (keyboardView != null) {
            keyboardView.invalidate();
        }
    }

    public void updateSuggestions(SuggestedWords suggestedWords, int code, boolean show) {
        if (keyboardView != null) {
            keyboardView.setSuggestions(suggestedWords, show && suggestionsEnabled);
        }
    }
}
