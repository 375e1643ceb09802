package com.baidu.simeji.inputmethod;

import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.SuggestionPickListener;
import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.TextConnection;
import com.android.inputmethod.latin.WordComposer;
import com.android.inputmethod.latin.input.InputLogic;
import com.android.inputmethod.latin.settings.SettingsValues;
import com.baidu.simeji.SimejiIME;
import com.baidu.simeji.dictionary.DictionaryResult;
import com.baidu.simeji.inputmethod.subtype.SubtypeInfo;
import com.baidu.simeji.inputview.InputManager;
import com.baidu.simeji.inputview.InputState;

import java.util.Locale;

/**
 * The typing hub of SimejiIME: builds the input view, turns the views' key codes and picks into
 * text through InputLogic, and hands its suggestions to the IME's handler.
 */
public class InputMediator {

    public static final int CODE_EMOJI = -33;
    public static final int CODE_AA = -18;
    public static final int CODE_KAOMOJI = -21;

    public final InputManager inputManager = InputManager.getInstance();
    public final InputUpdater inputUpdater = new InputUpdater(this);
    public final KeyboardState keyboardState = new KeyboardState();

    private final SimejiIME ime;
    private final InputLogic inputLogic;
    private Locale locale = Locale.getDefault();
    private SettingsValues settingsValues = new SettingsValues(locale, null);
    private EditorInfo editorInfo;
    private SuggestedWords suggestedWords = SuggestedWords.EMPTY;

    private final SuggestionPickListener actionListener = new SuggestionPickListener() {
        @Override
        public void onSuggestionPicked(SuggestedWords.SuggestedWord suggestion) {
            inputLogic.commitSuggestion(suggestion.word);
            ime.mHandler.scheduleKeyboardUpdate(false, false);
        }

        @Override
        public void onCodeInput(int code, int x, int y, boolean isKeyRepeat) {
            switch (code) {
                case CODE_EMOJI:
                    inputManager.getInputState().setState(InputState.EMOJI);
                    break;
                case CODE_AA:
                    inputManager.getInputState().setState(InputState.AA);
                    break;
                case CODE_KAOMOJI:
                    inputManager.getInputState().setState(InputState.KAOMOJI);
                    break;
                default:
                    if (code == Keyboard.CODE_ENTER && enterAction() != EditorInfo.IME_ACTION_NONE) {
                        inputLogic.commitPendingInput();
                        inputLogic.getConnection().performEditorAction(enterAction());
                    } else {
                        inputLogic.onCodeInput(inputManager.applyCapsState(code));
                    }
                    refreshShiftState();
                    ime.mHandler.scheduleKeyboardUpdate(false, false);
                    break;
            }
        }

        @Override
        public void onKeyStateChange(int code, boolean pressed) {
        }
    };

    public InputMediator(SimejiIME ime) {
        this.ime = ime;
        inputLogic = new InputLogic(new TextConnection(new TextConnection.Source() {
            @Override
            public InputConnection get() {
                return currentConnection();
            }
        }), new InputLogic.SuggestionsListener() {
            @Override
            public void onSuggestions(SuggestedWords suggestions, WordComposer composer) {
                InputMediator.this.ime.mHandler.postDictionaryResult(new DictionaryResult(suggestions, composer, false), false);
            }
        });
        inputUpdater.setInputLogic(inputLogic);
    }

    InputConnection currentConnection() {
        InputConnection override = inputUpdater.getOverrideConnection();
        return override != null ? override : ime.getCurrentInputConnection();
    }

    /** The action Enter performs in the field; IME_ACTION_NONE where it types a new line. */
    private int enterAction() {
        if (editorInfo == null || (editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            return EditorInfo.IME_ACTION_NONE;
        }
        int action = editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
        return action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_NONE : action;
    }

    EditorInfo getEditorInfo() {
        return editorInfo;
    }

    public void onCreate() {
        inputManager.setIme(ime);
    }

    public void onDestroy() {
        if (inputManager.getIme() == ime) {
            inputManager.setIme(null);
        }
    }

    public View createInputView(boolean hardwareAccelerated) {
        return inputManager.createInputView(actionListener);
    }

    public InputLogic getInputLogic() {
        return inputLogic;
    }

    public SettingsValues getSettingsValues() {
        return settingsValues;
    }

    public SuggestionPickListener getKeyboardActionListener() {
        return actionListener;
    }

    public void refreshInputState() {
        settingsValues = new SettingsValues(locale, editorInfo);
    }

    public void updateViewState() {
        inputManager.updateViewLayout();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        inputLogic.commitPendingInput();
    }

    public void onStartInput(EditorInfo info, boolean restarting) {
        editorInfo = info;
        if (!restarting) {
            inputLogic.getWordComposer().reset();
        }
        refreshInputState();
    }

    public void onStartInputView(EditorInfo info, boolean restarting) {
        editorInfo = info;
        refreshInputState();
        inputManager.loadKeyboard(info, settingsValues, inputUpdater.getAutoCapsState(settingsValues),
                inputUpdater.getCurrentRecapitalizeState());
    }

    public void onFinishInputView(boolean finishingInput) {
        inputLogic.commitPendingInput();
        setSuggestedWords(SuggestedWords.EMPTY);
    }

    public void onFinishInput() {
        inputLogic.getWordComposer().reset();
    }

    public void onWindowHidden() {
        inputManager.getInputState().setState(InputState.KEYBOARD);
    }

    public void switchToSubtype(SubtypeInfo subtype) {
        locale = subtype.locale;
        refreshInputState();
    }

    public void setSuggestedWords(SuggestedWords words) {
        suggestedWords = words == null ? SuggestedWords.EMPTY : words;
    }

    public void resetKeyboardState() {
        inputManager.getInputState().setState(InputState.KEYBOARD);
    }

    public void refreshShiftState() {
        inputManager.updateCapsState(inputUpdater.getAutoCapsState(settingsValues),
                inputUpdater.getCurrentRecapitalizeState());
    }

    public void commitTypedString(String typed) {
        inputLogic.getConnection().commitText(typed);
        inputLogic.getWordComposer().reset();
    }

    /** 0: text keys (the only layout here). */
    public int getCurrentKeyboardMode() {
        return 0;
    }
}
