package com.baidu.simeji.inputview.convenient.emoji.renderer;

import java.util.Collections;
import java.util.Set;

/**
 * Draws emoji: the system renderer draws all of them with the font; an image set lists the
 * emoji it has pictures for.
 */
public class EmojiRenderer {

    private final Set<String> images;

    public EmojiRenderer(Set<String> images) {
        this.images = images;
    }

    public static EmojiRenderer system() {
        return new EmojiRenderer(Collections.<String>emptySet());
    }

    public boolean hasImage(String emoji) {
        return images.contains(emoji);
    }
}
