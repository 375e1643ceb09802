/*
 * Builds the main banner ad card: the constructor calls initViews, which inflates the layout once,
 * fills the title and call-to-action text, binds the container and starts loading the cover image
 * through imageLoader. When mAdData is non-null, the constructor also reports the show through
 * reportShow and logs an "mb_ad_show" analytics event. Clicks reach mClickListener, which logs
 * "mb_ad_click". reportEvent sends every event with the ad's source type under the "channel" key.
 */
package com.zalratec.popcollage.ad.mainbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.cache.d;
import com.duapps.resultcard.adbase.b_2;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.utils.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View of Main Banner Native ad
 */
public class MainBannerAdView extends BaseCardView {
    private View mView;
    /**
     * This listener is handed to setDXClickListener during inflation, and its callback only routes
     * through reportEvent.
     */
    private b_2 mClickListener = new b_2() {
        @Override
        public void lS() {
            // click report
            reportEvent("mb_ad_click");
        }
    };

    /**
     * Show reporting happens once per constructed view, and only when mAdData is non-null after
     * initViews has filled the views.
     */
    public MainBannerAdView(Context context, d adData) {
        super(context, adData);
        initViews();
        if (mAdData != null) {
            reportShow();
            reportEvent("mb_ad_show");
        }
    }

    @Override
    protected void inflateViews() {
        // The mInflated guard stops a repeated call from inflating the layout into this view a
        // second time.
        if (!mInflated) {
            mView = inflate(mContext, R.layout.e7, this);

            title = (TextView) mView.findViewById(R.id.dr);
            actionText = (TextView) mView.findViewById(R.id.dq);
            setDXClickListener(mClickListener);
            coverView = (ImageView) mView.findViewById(R.id.dm);

            mInflated = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // postInvalidate queues a redraw for the new size and may be called from any thread.
        postInvalidate();
    }

    @Override
    protected void initViews() {
        LogHelper.d("MainBannerAdView", "initADCardView");
        inflateViews();
        // This relies on inflateViews having assigned mView, title, actionText and coverView
        // first.
        title.setText(mAdData.getAdTitle());
        actionText.setText(mAdData.getAdCallToAction());

        RelativeLayout container = (RelativeLayout) mView.findViewById(R.id.c_);
        bindContainer(container);

        LogHelper.d("MainBannerAdView", "CoverImageUrl == " + mAdData.vw());
        imageLoader.displayImage(mAdData.vw(), coverView, coverOptions);
    }

    @Override
    protected void onDetachedView(View view) {
    }

    /**
     * report associated event of ad
     *
     * @param event event type
     */
    public void reportEvent(String event) {
        // With no ad data, nothing is logged. A JSONException from put is printed and swallowed,
        // so that event is dropped.
        if (mAdData != null) {
            try {
                JSONObject params = new JSONObject();
                params.put("channel", mAdData.getSourceType());
                Analytics.logEvent(event, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
