package com.baidu.simeji.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.app.R;
import com.baidu.simeji.IMEManager;
import com.baidu.simeji.ImeSetup;
import com.baidu.simeji.SimejiIME;
import com.baidu.simeji.inputview.InputManager;
import com.baidu.simeji.inputview.InputState;
import com.baidu.simeji.inputview.KeyboardUtils;
import com.baidu.simeji.preferences.LongPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EmojiWidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EditText field;
    private SimejiIME ime;

    @Before
    public void setUp() {
        IMEManager.app = app;
        Activity activity = Robolectric.setupActivity(Activity.class);
        field = new EditText(activity);
        activity.setContentView(field);
        ime = Robolectric.buildService(SimejiIME.class).create().get();
        ImeSetup.startOnField(ime, field);
    }

    /** Drags from a point near (dx, dy) to (dx, dy) off the keyboard's bottom-right corner, then lets go. */
    private static void dragAndRelease(EmojiMenu menu, int dx, int dy) {
        int width = KeyboardUtils.getKeyboardWidth(RuntimeEnvironment.getApplication());
        int height = KeyboardUtils.getKeyboardHeight(RuntimeEnvironment.getApplication());
        menu.onTouchMove(width - dx - 20, height - dy - 20, 0, 0);
        menu.onTouchMove(width - dx, height - dy, 0, 0);
        menu.onTouchRelease(width - dx, height - dy, 0, 0);
    }

    @Test
    public void emojiMenuCommitsTheEmojiAtTheReleaseAngle() {
        EmojiMenu menu = (EmojiMenu) LayoutInflater.from(app).inflate(R.layout.keyboard_emoji_menu, null);
        // a flat angle picks the first of the five, 45 degrees the middle one, a steep one the last
        dragAndRelease(menu, 200, 10);
        assertEquals("\uD83D\uDE02", field.getText().toString());
        dragAndRelease(menu, 100, 100);
        assertEquals("\uD83D\uDE02\uD83D\uDE0D", field.getText().toString());
        dragAndRelease(menu, 20, 150);
        assertEquals("\uD83D\uDE02\uD83D\uDE0D\uD83D\uDE2D", field.getText().toString());
    }

    @Test
    public void emojiMenuPutsTheSentEmojiFirstInTheSavedRecentList() {
        LongPrefHelper.setString(app, "key_recently_emoji", "\u2764:::\uD83D\uDE0D:::\uD83D\uDE22");
        EmojiMenu menu = (EmojiMenu) LayoutInflater.from(app).inflate(R.layout.keyboard_emoji_menu, null);
        dragAndRelease(menu, 100, 100);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals("\uD83D\uDE0D:::\u2764:::\uD83D\uDE22",
                LongPrefHelper.getString(app, "key_recently_emoji", ""));
    }

    @Test
    public void emojiMenuIgnoresAReleaseInTheCornerSquare() {
        EmojiMenu menu = (EmojiMenu) LayoutInflater.from(app).inflate(R.layout.keyboard_emoji_menu, null);
        dragAndRelease(menu, 5, 5);
        assertEquals("", field.getText().toString());
    }

    @Test
    public void emojiTabsSendTheirPanelCodes() {
        EmojiTabView tabs = new EmojiTabView(ime);
        InputState state = InputManager.getInstance().getInputState();
        tabs.findViewById(R.id.iv_control_emoji).performClick();
        assertTrue(state.isEnabled(InputState.EMOJI));
        assertTrue(tabs.findViewById(R.id.iv_control_emoji).isSelected());
        tabs.findViewById(R.id.control_aa_group).performClick();
        assertTrue(state.isEnabled(InputState.AA));
        tabs.findViewById(R.id.control_kaomoji).performClick();
        assertTrue(state.isEnabled(InputState.KAOMOJI));
        assertTrue(tabs.findViewById(R.id.control_kaomoji).isSelected());
    }
}
