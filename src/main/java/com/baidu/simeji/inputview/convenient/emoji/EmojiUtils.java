package com.baidu.simeji.inputview.convenient.emoji;

/**
 * Emoji helpers of the keyboard.
 */
public class EmojiUtils {

    public static void init() {
    }
}
