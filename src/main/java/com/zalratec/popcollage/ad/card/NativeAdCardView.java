/*
 * Shows one native ad entry as a main card. The constructor stores the entry, then initViews
 * inflates the layout once. It fills the title, icon and call-to-action text from the entry and
 * passes the ad container to bindAdContainer. reportEvent lets callers send an analytics event
 * tagged with the entry's source type.
 */
package com.zalratec.popcollage.ad.card;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.duapps.ad.entity.cache.d;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.resultpage.ad.BaseCardView;
import com.zalratec.popcollage.utils.Analytics;
import com.zalratec.popcollage.view.FontTextView;
import com.zalratec.popcollage.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生广告|主卡片
 */
public class NativeAdCardView extends BaseCardView {

    private FontTextView callToActionView;
    private View mView;
    private Context mContext;
    private d adEntry;

    public NativeAdCardView(Context context, d adObject) {
        super(context, adObject);
        mContext = context;
        // Must be set before initViews runs, because initViews reads adEntry to fill the views.
        adEntry = adObject;
        initViews();
    }


    @Override
    protected void ensureViews() {
        if (isViewInflated) {
            return;
        }
        mView = inflate(mContext, R.layout.r, this);
        title = (FontTextView) mView.findViewById(R.id.e4);
        iconImageView = (RoundImageView) mView.findViewById(R.id.e3);
        callToActionView = (FontTextView) mView.findViewById(R.id.e6);
        ((FontTextView) title).setFontType(4);
        isViewInflated = true;
    }

    @Override
    protected void initViews() {
        ensureViews();
        // With a null entry the layout is still inflated, but it stays empty and no container is
        // bound.
        if(adEntry == null) {
            return;
        }
        title.setText(adEntry.getAdTitle());
        imageLoader.displayImage(adEntry.vx(), iconImageView, imageOptions);
        callToActionView.setText(adEntry.getAdCallToAction());

        // Made visible explicitly, so the layout's default visibility for this view no longer
        // matters once an entry is present.
        callToActionView.setVisibility(View.VISIBLE);

        // Bound last, after the title, icon and call-to-action text are set.
        FrameLayout adContainer = (FrameLayout) mView.findViewById(R.id.e7);
        bindAdContainer(adContainer);
    }

    @Override
    protected void onCardClicked(View view) {

    }

    /**
     * Sends nothing when the entry is null. A JSONException while building the payload is
     * swallowed, so in that case no event is sent and nothing is thrown.
     */
    public void reportEvent(String event) {
        if (adEntry != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("channel", adEntry.getSourceType());
                Analytics.sendJsonEvent(event, jsonObject);
            } catch (JSONException e) {

            }
        }
    }
}
