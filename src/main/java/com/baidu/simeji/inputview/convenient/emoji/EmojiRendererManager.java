package com.baidu.simeji.inputview.convenient.emoji;

import android.content.Context;

import com.baidu.simeji.inputview.convenient.emoji.renderer.EmojiRenderer;

/**
 * The emoji renderer in use (the system's font unless an image set is installed).
 */
public class EmojiRendererManager {

    private static final EmojiRendererManager INSTANCE = new EmojiRendererManager();
    private final EmojiRenderer renderer = EmojiRenderer.system();

    public static EmojiRendererManager getInstance() {
        return INSTANCE;
    }

    public EmojiRenderer getRenderer(Context context) {
        return renderer;
    }

    /** Whether the renderer draws this emoji from its own image set. */
    public boolean contains(String emoji) {
        return renderer.hasImage(emoji);
    }
}
