package com.baidu.simeji.common.redpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Candidate-bar button that can carry a red point.
 */
public class RedPointCandidateView extends ImageView {

    public RedPointCandidateView(Context context) {
        super(context);
    }

    public RedPointCandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
