package com.zalratec.popcollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view that ResizableImageView sizes.
 */
public class HalfRoundImageView extends ImageView {

    public HalfRoundImageView(Context context) {
        super(context);
    }

    public HalfRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
