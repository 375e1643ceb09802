package com.zalratec.popcollage.resultpage.ad;

import android.content.Context;

import com.duapps.ad.entity.cache.d;
import com.zalratec.popcollage.view.RoundImageView;

/**
 * Base of the ad cards shown in result pages and lists: the home card base with a round icon.
 */
public abstract class BaseCardView extends com.zalratec.popcollage.ad.mainbanner.BaseCardView {
    protected RoundImageView iconImageView;

    public BaseCardView(Context context, d adData) {
        super(context, adData);
    }
}
