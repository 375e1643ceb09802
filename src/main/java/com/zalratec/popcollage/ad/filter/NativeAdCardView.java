/*
 * Card view for one native ad of type d. It inflates layout R.layout.d0 into itself, fills the
 * title and the round icon from the ad, and passes the R.id.c_ container to registerAdView from
 * BaseCardView.
 */
package com.zalratec.popcollage.ad.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duapps.ad.entity.cache.d;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.resultpage.ad.BaseCardView;
import com.zalratec.popcollage.view.RoundImageView;

/**
 * Native 广告卡片
 */
public class NativeAdCardView extends BaseCardView {

    private d adItem;
    private View mView;
    private Context mContext;

    public NativeAdCardView(Context context, d nativeAd2) {
        super(context, nativeAd2);
        mContext = context;
        adItem = nativeAd2;
        initViews();
    }

    @Override
    protected void inflateViews() {
        // The isInflated guard keeps a repeat call from adding the layout a second time.
        if (!isInflated) {
            // With this as root, inflate attaches the layout to this card and returns the card, so
            // later lookups through mView search it.
            mView = inflate(mContext, R.layout.d0, this);
            iconView = (RoundImageView) mView.findViewById(R.id.dn);
            title = (TextView) mView.findViewById(R.id.ax);
            isInflated = true;
        }
    }

    @Override
    protected void bindView(View view) {

    }

    @Override
    protected void initViews() {
        inflateViews();

        // A null ad leaves the views empty and registers nothing.
        if (adItem != null){
            title.setText(adItem.getAdTitle());
            // imageLoader and imageOptions come from BaseCardView. The icon is loaded from
            // whatever adItem.vx() returns.
            imageLoader.displayImage(adItem.vx(), iconView, imageOptions);
            ViewGroup container = (ViewGroup) mView.findViewById(R.id.c_);
            registerAdView(container);
        }
    }
}
