package com.zalratec.popcollage.view;

import android.content.Context;
import android.util.AttributeSet;

/** A RoundImageView that draws its foreground over the image. */
public class ForegroundRoundImageView extends RoundImageView {

    public ForegroundRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
