/*
 * Tells a PullableView consumer whether this header grid can be pulled. Pulling down is always
 * refused. Pulling up is allowed only when the enable flag is set and the grid is empty or
 * scrolled so that its last item's bottom fits within the view.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullGridView extends HeaderGridView implements PullableView {

    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = true;

    public PullGridView(Context context) {
        super(context);
    }

    public PullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // Returns false whatever setPullDownEnable has stored.
        return false;
    }

    @Override
    public boolean canPullUp() {
        if (!pullUpEnabled) {
            return false;
        }
        // An empty grid counts as scrolled to the end.
        if (getCount() == 0) {
            return true;
        } else if (getLastVisiblePosition() == getCount() - 1) {
            // getChildAt takes an index among visible children, so the first visible position is
            // subtracted.
            final View lastChild = getChildAt(getLastVisiblePosition()
                    - getFirstVisiblePosition());
            // The last item must be fully inside the measured height, not just partly visible.
            return lastChild != null
                    && lastChild.getBottom() <= getMeasuredHeight();
        }
        return false;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnabled = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnabled = enable;
    }
}
