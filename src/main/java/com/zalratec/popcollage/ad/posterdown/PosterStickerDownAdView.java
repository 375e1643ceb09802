/*
 * Shows a native ad entry as a template download card. The constructor stores the entry and calls
 * initViews. initViews inflates the layout once, fills the title and call-to-action text, loads
 * the cover and icon images, and binds the ad container through bindAdContainer. After initViews
 * the constructor assigns iconOptions: one placeholder drawable for loading and for empty and
 * failed URIs, RGB_565 decoding, and disk caching without memory caching.
 */
package com.zalratec.popcollage.ad.posterdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.cache.d;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.resultpage.ad.BaseCardView;
import com.zalratec.popcollage.view.RoundImageView;

/**
 * 模板下载广告
 */
public class PosterStickerDownAdView extends BaseCardView {


    private View mView;
    private d adEntry;

    public PosterStickerDownAdView(Context context, d adObject) {
        super(context, adObject);
        // Must be set before initViews, which uses adEntry without a null check. A null entry
        // therefore throws during construction.
        adEntry = adObject;
        initViews();
        iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ok)
                .showImageForEmptyUri(R.drawable.ok).showImageOnFail(R.drawable.ok)
                .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false).cacheOnDisk(true).build();
    }

    @Override
    protected void ensureViews() {
        // The guard keeps the layout from being inflated twice if initViews runs more than once.
        if (isViewInflated) {
            return;
        }
        mView = inflate(mContext, R.layout.ag, this);
        title = (TextView) mView.findViewById(R.id.pl);
        iconImageView = (RoundImageView) mView.findViewById(R.id.dn);
        actionButton = (TextView) mView.findViewById(R.id.dq);
        coverImageView = (RoundImageView) mView.findViewById(R.id.dm);
        isViewInflated = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Schedules a redraw on every size change, including the first layout pass, where oldw and
        // oldh are 0.
        postInvalidate();
    }

    @Override
    protected void initViews() {
        LogHelper.d("PosterStickerDownAdView", "initADCardView");
        ensureViews();
        title.setText(adEntry.getAdTitle());
        actionButton.setText(adEntry.getAdCallToAction());

        LogHelper.d("PosterStickerDownAdView", "CoverImageUrl == " + adEntry.vw());
        LogHelper.d("PosterStickerDownAdView", "IconUrl == " + adEntry.vx());

        // The cover uses imageOptions and the icon uses iconOptions. Both URLs come from adEntry's
        // vw() and vx(), which are also logged just above.
        imageLoader.displayImage(adEntry.vw(), coverImageView, imageOptions);
        imageLoader.displayImage(adEntry.vx(), iconImageView, iconOptions);
        ViewGroup adContainer = (ViewGroup) mView.findViewById(R.id.c_);
        bindAdContainer(adContainer);
    }

    @Override
    protected void onCardClicked(View view) {

    }

}
