package com.baidu.simeji.inputview.convenient.emoji;

import android.view.View;

import com.android.inputmethod.keyboard.SuggestionPickListener;
import com.android.inputmethod.latin.EventDispatcher;

/**
 * Emoji helpers of the keyboard.
 */
public class EmojiUtils {

    public static void init() {
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }

    /** The number of emoji code points in the text. */
    public static int getEmojiCount(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (isEmoji(codePoint)) {
                count++;
            }
            i += Character.charCount(codePoint);
        }
        return count;
    }

    /** Sends each code point of the emoji to the keyboard's listener. */
    public static void sendEmoji(SuggestionPickListener listener, String emoji, View source, String from, boolean repeat) {
        EventDispatcher.getInstance().performFeedback(0, source);
        for (int i = 0; i < emoji.length(); ) {
            int codePoint = emoji.codePointAt(i);
            listener.onCodeInput(codePoint, -1, -1, repeat);
            i += Character.charCount(codePoint);
        }
    }
}
