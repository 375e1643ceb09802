package com.baidu.simeji.inputview.convenient.emoji;

import android.content.Context;

/**
 * The emoji data of the keyboard.
 */
public class EmojiManager {

    private static EmojiManager instance;

    public static synchronized EmojiManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }
}
