package com.zalratec.popcollage.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/** The recommend pager's page effect: pages beside the current one are drawn smaller. */
public class RecommendPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85F;

    @Override
    public void transformPage(View page, float position) {
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(1, Math.abs(position)));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
