package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * A native ad card: icon, title, description and action. A click on the action is a card click
 * and also clicks the ad. The close view shows once a close listener is set.
 */
public class NativeAdView extends BaseCardView {
    protected TextView closeView;
    private AdClickListener cardClickListener;

    public NativeAdView(Context context, NativeAd ad) {
        super(context, ad);
        initViews();
        bindData();
    }

    @Override
    protected void initViews() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        closeView = new TextView(mContext);
        closeView.setText(android.R.string.cancel);
        closeView.setTextColor(0xFF616161);
        closeView.setVisibility(View.GONE);
        iconImage = new ImageView(mContext);
        titleView = new TextView(mContext);
        titleView.setTextColor(0xFF212121);
        descriptionView = new TextView(mContext);
        descriptionView.setTextColor(0xFF616161);
        actionText = new TextView(mContext);
        actionText.setTextColor(0xFFFFFFFF);
        actionText.setBackgroundColor(0xFF2E7D32);
        actionText.setOnClickListener(this);
        layout.addView(closeView);
        layout.addView(iconImage);
        layout.addView(titleView);
        layout.addView(descriptionView);
        layout.addView(actionText);
        addView(layout);
        mIsViewInited = true;
    }

    @Override
    protected void bindData() {
        titleView.setText(nativeAd.getAdTitle());
        descriptionView.setText(nativeAd.getAdBody());
        actionText.setText(nativeAd.getAdCallToAction());
        imageLoader.displayImage(nativeAd.getIconUrl(), iconImage, iconOptions);
    }

    @Override
    protected void onCardClick(View v) {
        performClick();
        if (cardClickListener != null) {
            cardClickListener.onCardClick();
        }
    }

    @Override
    public void setDXClickListener(AdClickListener listener) {
        super.setDXClickListener(listener);
        cardClickListener = listener;
    }

    public void setCloseViewOnClickListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
        closeView.setVisibility(View.VISIBLE);
    }
}
