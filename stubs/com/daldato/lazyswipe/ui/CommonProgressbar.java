// Stand-in for the lazy-swipe SDK's CommonProgressbar: a plain horizontal progress bar.
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CommonProgressbar extends ProgressBar {

    public CommonProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
