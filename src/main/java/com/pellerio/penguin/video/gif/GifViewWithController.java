package com.pellerio.penguin.video.gif;

import android.content.Context;
import android.widget.ImageView;

/**
 * The view of a grid card's GIF cover.
 */
public class GifViewWithController extends ImageView {

    public GifViewWithController(Context context) {
        super(context);
    }
}
