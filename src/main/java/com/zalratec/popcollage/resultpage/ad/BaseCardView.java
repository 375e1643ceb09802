package com.zalratec.popcollage.resultpage.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duapps.ad.entity.cache.d;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalratec.popcollage.view.RoundImageView;

/**
 * Base of the ad cards shown in result pages and lists: the home card base with a round icon.
 */
public abstract class BaseCardView extends com.zalratec.popcollage.ad.mainbanner.BaseCardView {
    protected RoundImageView iconImageView;
    protected RoundImageView coverImageView;
    protected RoundImageView iconImage;
    protected RoundImageView coverImage;
    protected TextView actionButton;
    protected TextView bodyText;
    protected DisplayImageOptions iconOptions;
    protected boolean isInflated;

    public BaseCardView(Context context, d adData) {
        super(context, adData);
    }

    /** Hook for a card that binds more of its views. */
    protected void bindView(View view) {
    }

    /** The ad's container, registered with the ad on reportShow. */
    protected void registerAdView(ViewGroup container) {
        bindContainer(container);
    }
}
