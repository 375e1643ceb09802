package com.baidu.simeji.inputmethod;

import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.input.InputLogic;
import com.android.inputmethod.latin.settings.SettingsValues;

/**
 * Keeps the typing state in step with the field: the connection in use, selection moves, caps
 * and the suggestions of the composing word.
 */
public class InputUpdater {

    /** Puts recognised voice text into the field. */
    public class VoiceReplacer {
        public void replaceText(String text, int start) {
            if (!TextUtils.isEmpty(text)) {
                inputLogic.commitPendingInput();
                inputLogic.getConnection().commitText(text);
            }
        }
    }

    public final VoiceReplacer voiceReplacer = new VoiceReplacer();
    private final InputMediator mediator;
    private InputLogic inputLogic;
    private InputConnection overrideConnection;
    private SuggestedWords suggestions = SuggestedWords.EMPTY;
    private int appliedSuggestionFlag = -1;

    InputUpdater(InputMediator mediator) {
        this.mediator = mediator;
    }

    void setInputLogic(InputLogic logic) {
        inputLogic = logic;
    }

    /** A connection that takes the place of the field's own (the GIF search box); null drops it. */
    public void setConnection(InputConnection connection) {
        overrideConnection = connection;
    }

    InputConnection getOverrideConnection() {
        return overrideConnection;
    }

    /** Whether the cursor moved away from where the typing left it. */
    public boolean updateOnSelection(int oldStart, int oldEnd, int newStart, int newEnd,
                                     SettingsValues settings, boolean suggesting) {
        boolean moved = oldStart != newStart || oldEnd != newEnd;
        if (moved && !suggesting && inputLogic.hasPendingInput()) {
            inputLogic.getConnection().finishComposingText();
            inputLogic.getWordComposer().reset();
        }
        return moved;
    }

    public int getAutoCapsState(SettingsValues settings) {
        InputConnection ic = mediator.currentConnection();
        EditorInfo info = mediator.getEditorInfo();
        return ic == null || info == null ? 0 : ic.getCursorCapsMode(info.inputType);
    }

    public int getCurrentRecapitalizeState() {
        return -1;
    }

    public void updateSuggestions(SettingsValues settings, int suggestionFlag, int cursorPosition) {
        if (inputLogic.hasPendingInput()) {
            inputLogic.processSuggestions(settings);
        }
    }

    /** True when the suggestion flag changed, which needs the keys loaded again. */
    public boolean applySuggestionUpdate(boolean fromCorrection, int suggestionFlag, Handler handler) {
        if (suggestionFlag == appliedSuggestionFlag) {
            return false;
        }
        appliedSuggestionFlag = suggestionFlag;
        return true;
    }

    public void updateSettings(SettingsValues settings, boolean reload) {
        settings.keyboardOptions.isShiftLocked = false;
    }

    public void updateWithSuggestions(SettingsValues settings, SuggestedWords words, int suggestionState) {
        suggestions = words == null ? SuggestedWords.EMPTY : words;
    }
}
