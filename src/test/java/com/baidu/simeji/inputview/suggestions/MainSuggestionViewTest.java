package com.baidu.simeji.inputview.suggestions;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.android.inputmethod.latin.SuggestedWords;
import com.baidu.simeji.IMEManager;
import com.baidu.simeji.ImeSetup;
import com.baidu.simeji.SimejiIME;
import com.baidu.simeji.inputview.InputManager;
import com.ime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainSuggestionViewTest {

    private MainSuggestionView row;

    @Before
    public void setUp() {
        IMEManager.app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText field = new EditText(activity);
        activity.setContentView(field);
        SimejiIME ime = Robolectric.buildService(SimejiIME.class).create().get();
        ImeSetup.startOnField(ime, field);
        row = (MainSuggestionView) InputManager.getInstance().getInputView().findViewById(com.keyboard.R.id.suggestion_view);
    }

    private static SuggestedWords words(String... words) {
        List<SuggestedWords.SuggestedWord> list = new ArrayList<>();
        for (String word : words) {
            list.add(new SuggestedWords.SuggestedWord(word, 1, 1, null, 0, 0, -1));
        }
        return new SuggestedWords(list);
    }

    private String slot(int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutRawSuggestionsTheFirstTwoSwapAndSlotZeroIsQuoted() {
        row.setSuggestions(words("a", "b", "c"));
        assertEquals("\"b\"", slot(R.id.candidate_word_0));
        assertEquals("a", slot(R.id.candidate_word_1));
        assertEquals("c", slot(R.id.candidate_word_2));
    }

    @Test
    public void anEmojiInTheMiddleMovesToTheEnd() {
        row.setSuggestions(words("x", "\uD83D\uDE00", "y"));
        assertEquals("\"y\"", slot(R.id.candidate_word_0));
        assertEquals("x", slot(R.id.candidate_word_1));
        assertEquals("\uD83D\uDE00", slot(R.id.candidate_word_2));
    }
}
