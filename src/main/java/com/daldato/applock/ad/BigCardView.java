package com.daldato.applock.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * The lock screen's big ad card: icon, title, text, the ad's image and its action button.
 */
public class BigCardView extends BaseCardView {
    private ImageView mIconView;
    private ImageView mImageView;

    public BigCardView(Context context, NativeAd nativeAd, boolean isBigAd) {
        super(context, nativeAd, isBigAd);
        initViews();
        refreshData();
    }

    @Override
    protected void initViews() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        mIconView = new ImageView(mContext);
        mTitleView = new TextView(mContext);
        mDescView = new TextView(mContext);
        mImageView = new ImageView(mContext);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCtaView = new TextView(mContext);
        layout.addView(mIconView);
        layout.addView(mTitleView);
        layout.addView(mDescView);
        layout.addView(mImageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(mCtaView);
        addView(layout);
        mIsViewInited = true;
    }

    @Override
    protected void refreshData() {
        mTitleView.setText(mNativeAd.getAdTitle());
        mDescView.setText(mNativeAd.getAdBody());
        mCtaView.setText(mNativeAd.getAdCallToAction());
        mCtaView.setOnClickListener(this);
        mImageLoader.displayImage(mNativeAd.getIconUrl(), mIconView, mDisplayOptions);
        mImageLoader.displayImage(mNativeAd.getImageUrl(), mImageView, mDisplayOptionsNoIcon);
    }

    @Override
    protected void handleClick(View v) {
        // The ad registers its click on the whole card.
        performClick();
    }
}
