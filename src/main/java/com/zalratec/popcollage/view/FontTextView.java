package com.zalratec.popcollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalratec.popcollage.utils.FontUtils;

/** A TextView whose font is chosen by the app's font type. */
public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFontType(int type) {
        setTypeface(FontUtils.getTypeface(getContext(), type));
    }
}
