package com.baidu.simeji.inputview.convenient.emoji;

import android.text.Spannable;
import android.text.SpannableString;

import com.baidu.simeji.inputview.convenient.emoji.renderer.EmojiRenderer;

public class EmojiSpanUtils {

    /** Image emoji get a space after them so the next character does not touch the picture. */
    public static boolean needsTrailingSpace(EmojiRenderer renderer, String text) {
        return renderer.hasImage(text);
    }

    /** The text as a spannable; font emoji need no span. */
    public static Spannable buildSpannable(EmojiRenderer renderer, String text) {
        return new SpannableString(text);
    }
}
