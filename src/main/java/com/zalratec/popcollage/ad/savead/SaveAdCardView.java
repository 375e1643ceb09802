/*
 * Card view that shows the save ad inside the saving dialog. The constructor stores the ad data
 * and then calls initViews. That inflates the layout once, collects the title, body, action text
 * and two RoundImageView images, and binds the container. It then fills the texts and loads both
 * images from adData. SaveAdManager.createCardView builds these cards.
 */
package com.zalratec.popcollage.ad.savead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duapps.ad.entity.cache.d;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.resultpage.ad.BaseCardView;
import com.zalratec.popcollage.view.RoundImageView;

/**
 *Card view of Saving ad
 */
public class SaveAdCardView extends BaseCardView {
    private final static String TAG = SaveAdCardView.class.getSimpleName();
    private View mView;
    /**
     * This is the class's own reference to the ad, read by initViews.
     */
    private d adData;

    /**
     * Constructor
     *
     * @param context the context
     * @param adData data of ad
     */
    public SaveAdCardView(Context context, d adData) {
        super(context, adData);
        // This must be assigned before initViews runs, because initViews dereferences adData.
        this.adData = adData;
        initViews();
    }

    @Override
    protected void inflateViews() {
        // The container is bound only on the first inflation, together with setting mInflated, so
        // repeated calls neither re-inflate nor re-bind.
        if (!mInflated) {
            mView = inflate(mContext, R.layout.ge, this);
            title = (TextView) mView.findViewById(R.id.dr);
            bodyText = (TextView) findViewById(R.id.dp);
            iconImage = (RoundImageView) mView.findViewById(R.id.dn);
            actionText = (TextView) mView.findViewById(R.id.dq);
            coverImage = (RoundImageView) mView.findViewById(R.id.dm);

            mInflated = true;

            FrameLayout container = (FrameLayout) mView.findViewById(R.id.c_);
            bindContainer(container);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This queues a redraw after a size change.
        postInvalidate();
    }

    @Override
    protected void initViews() {
        inflateViews();
        title.setText(adData.getAdTitle());
        actionText.setText(adData.getAdCallToAction());
        bodyText.setText(adData.getAdBody());
        // Two images load: vw() goes into coverImage with coverOptions, and vx() goes into
        // iconImage with iconOptions.
        imageLoader.displayImage(adData.vw(), coverImage, coverOptions);
        imageLoader.displayImage(adData.vx(), iconImage, iconOptions);
    }

    @Override
    protected void onDetachedView(View detachedChildView) {

    }
}
