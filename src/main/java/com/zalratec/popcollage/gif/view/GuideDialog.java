package com.zalratec.popcollage.gif.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.zalratec.popcollage.view.resultshareguide.GuideLayout;

/**
 * The GIF camera's first-run guide: a GuideLayout over the whole screen that highlights one view
 * of the activity.
 */
public class GuideDialog extends Dialog {
    private final GuideLayout mGuideLayout;
    private final View mAnchor;

    public GuideDialog(Activity activity, View anchor) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAnchor = anchor;
        mGuideLayout = new GuideLayout(activity);
        setContentView(mGuideLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        super.show();
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        mGuideLayout.setHighLight(new Rect(location[0], location[1], location[0] + mAnchor.getWidth(),
                location[1] + mAnchor.getHeight()));
    }

    public void setOnClickInHighLightListener(GuideLayout.HighLightListener listener) {
        mGuideLayout.setHighLightListener(listener);
    }

    public void remove() {
        dismiss();
    }
}
