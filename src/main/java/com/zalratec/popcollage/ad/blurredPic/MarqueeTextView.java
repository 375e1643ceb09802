/*
 * A TextView whose isFocused always returns true. TextView checks this before running a marquee,
 * so marquee text keeps scrolling without real focus.
 */
package com.zalratec.popcollage.ad.blurredPic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚动字幕
 */

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 始终视为有焦点，使跑马灯持续滚动
     */
    @Override
    public boolean isFocused() {
        // Only the reported state changes. Actual focus and key events still go to whichever view
        // holds them.
        return true;
    }

}
