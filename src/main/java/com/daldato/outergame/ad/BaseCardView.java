package com.daldato.outergame.ad;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.applock.ad.CardClickListener;
import com.duapps.ad.entity.strategy.NativeAd;

/**
 * The cleaner's ad card: the app lock's card with the ad's title and action, and a click
 * listener that is told the ad and the card type.
 */
public class BaseCardView extends com.daldato.applock.ad.BaseCardView {
    protected ADController.ADCardType mAdCardType = ADController.ADCardType.BIG;

    public BaseCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd, true);
        initViews();
        refreshData();
    }

    @Override
    protected void initViews() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        mTitleView = new TextView(mContext);
        mTitleView.setTextColor(0xFF212121);
        mCtaView = new TextView(mContext);
        mCtaView.setTextColor(0xFF1565C0);
        layout.addView(mTitleView);
        layout.addView(mCtaView);
        addView(layout);
        mIsViewInited = true;
    }

    @Override
    protected void refreshData() {
        mTitleView.setText(mNativeAd.getAdTitle());
        mCtaView.setText(mNativeAd.getAdCallToAction());
    }

    @Override
    protected void handleClick(View v) {
    }

    public void setDXClickListener(final AdCardListener listener) {
        setDXClickListener(new CardClickListener() {
            @Override
            public void onCardClick() {
                listener.onAdClick(mNativeAd, mAdCardType);
            }
        });
    }
}
