package com.baidu.simeji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.android.inputmethod.keyboard.SuggestionPickListener;
import com.baidu.simeji.inputview.InputManager;
import com.baidu.simeji.inputview.InputView;
import com.baidu.simeji.inputview.suggestions.MainSuggestionView;
import com.baidu.simeji.preferences.LongPrefHelper;
import com.ime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SimejiIMETest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SimejiIME ime;
    private EditText field;
    private EditorInfo editorInfo;

    @Before
    public void setUp() {
        IMEManager.app = app;
        Activity activity = Robolectric.setupActivity(Activity.class);
        field = new EditText(activity);
        activity.setContentView(field);
        ime = Robolectric.buildService(SimejiIME.class).create().get();
    }

    private View startOnField() {
        editorInfo = ImeSetup.startOnField(ime, field);
        return InputManager.getInstance().getInputView();
    }

    private void type(String text) {
        SuggestionPickListener keys = ime.getKeyboardActionListener();
        for (int i = 0; i < text.length(); i++) {
            keys.onCodeInput(text.charAt(i), 0, 0, false);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheKeysAndTheSuggestionRow() {
        View inputView = startOnField();
        assertTrue(inputView instanceof InputView);
        MainKeyboardView keys = (MainKeyboardView) inputView.findViewById(com.keyboard.R.id.main_keyboard_view);
        assertEquals(View.VISIBLE, keys.getVisibility());
        assertEquals(View.VISIBLE, inputView.findViewById(com.keyboard.R.id.suggestion_view).getVisibility());
        assertFalse(LongPrefHelper.getBool(app, "key_first_pick_keyboard", true));
    }

    @Test
    public void typedKeysGoIntoTheFieldWithSuggestionsAndAPickCommitsOne() {
        MainSuggestionView row = (MainSuggestionView) startOnField().findViewById(com.keyboard.R.id.suggestion_view);
        type("hello ");
        assertEquals("hello ", field.getText().toString());
        type("he");
        assertEquals("hello he", field.getText().toString());
        assertEquals(2, row.getSuggestedWords().size());
        assertEquals("\"he\"", ((TextView) row.findViewById(R.id.candidate_word_0)).getText().toString());
        TextView second = (TextView) row.findViewById(R.id.candidate_word_1);
        assertEquals("hello", second.getText().toString());
        second.callOnClick();
        assertEquals("hello hello ", field.getText().toString());
    }

    private void tapEnter() {
        MainKeyboardView keys = InputManager.getInstance().getMainKeyboardView();
        keys.layout(0, 0, 1000, 400);
        Rect enter = keys.getKeyboard().getKeyBounds(Keyboard.CODE_ENTER);
        keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, enter.centerX(), enter.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enterTypesANewLineElseDoesTheFieldsAction() {
        startOnField();
        type("a");
        tapEnter();
        type("b");
        assertEquals("a\nb", field.getText().toString());

        int[] action = {0};
        field.setSingleLine();
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setOnEditorActionListener((v, id, event) -> {
            action[0] = id;
            return true;
        });
        startOnField();
        tapEnter();
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
        assertEquals("a\nb", field.getText().toString());
    }

    @Test
    public void aSentenceFieldGetsCapitalsAtEachSentenceStart() {
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        startOnField();
        type("hi. ok");
        assertEquals("Hi. Ok", field.getText().toString());
    }

    @Test
    public void deleteTakesBackTheLastCharacter() {
        startOnField();
        type("ab c");
        ime.getKeyboardActionListener().onCodeInput(-5, 0, 0, false);
        ime.getKeyboardActionListener().onCodeInput(-5, 0, 0, false);
        assertEquals("ab", field.getText().toString());
    }

    @Test
    public void passwordFieldsGetNoSuggestions() {
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        View inputView = startOnField();
        type("pa");
        assertEquals(View.INVISIBLE, inputView.findViewById(com.keyboard.R.id.suggestion_view).getVisibility());
        assertEquals(0, ((MainSuggestionView) inputView.findViewById(com.keyboard.R.id.suggestion_view)).getSuggestedWords().size());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeIsFullscreenUnlessTheFieldSaysNo() {
        startOnField();
        assertTrue(ime.onEvaluateFullscreenMode());
        editorInfo.imeOptions |= EditorInfo.IME_FLAG_NO_FULLSCREEN;
        assertFalse(ime.onEvaluateFullscreenMode());
    }

    @Test
    public void portraitIsNeverFullscreen() {
        startOnField();
        assertFalse(ime.onEvaluateFullscreenMode());
    }

    @Test
    public void inputMethodChangedToThisKeyboardMarksItSelected() {
        app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED).putExtra("input_method_id", ImeSetup.IME_ID));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LongPrefHelper.getBoolean(app, "key_simeji_selected", false));
        app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED).putExtra("input_method_id", "other/.Ime"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LongPrefHelper.getBoolean(app, "key_simeji_selected", true));
    }

    @Test
    public void hidingInTheSharePackageSendsHideShare() {
        startOnField();
        ime.onWindowHidden();
        assertFalse(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> SimejiIME.ACTION_HIDE_SHARE.equals(i.getAction())));
        editorInfo.packageName = "com.simejikeyboard";
        ime.onStartInputView(editorInfo, false);
        ime.onWindowHidden();
        assertNotNull(shadowOf(app).getBroadcastIntents().stream().filter(i -> SimejiIME.ACTION_HIDE_SHARE.equals(i.getAction())).findFirst().orElse(null));
    }
}
