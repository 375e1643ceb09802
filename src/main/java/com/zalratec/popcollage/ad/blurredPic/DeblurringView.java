/*
 * A FrameLayout that reports the Analytics event "daf" with "other" each time it leaves the window
 * while shown is false. It stores a DeblurringCallback, an interface with no methods, given
 * through setCallback.
 */
package com.zalratec.popcollage.ad.blurredPic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalratec.popcollage.utils.Analytics;

/***
 * 去模糊视图
 */

public class DeblurringView extends FrameLayout {

    private boolean shown;
    private DeblurringCallback callback;

    public DeblurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeblurringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DeblurringCallback deblurringCallback) {
        callback = deblurringCallback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Checked on every detach, so a view attached and detached twice while shown stays false
        // reports twice.
        if (!shown){
            Analytics.reportEvent("daf", "other");
        }
    }

    public interface DeblurringCallback {

    }

}
