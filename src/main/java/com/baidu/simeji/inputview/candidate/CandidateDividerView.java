package com.baidu.simeji.inputview.candidate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line between two suggestions.
 */
public class CandidateDividerView extends View {

    public CandidateDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
