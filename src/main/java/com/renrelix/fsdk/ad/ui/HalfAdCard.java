/*
 * Shows one native ad in a half-height card. inflate builds the layout hidden and sizes the main
 * image from the screen width. bindData creates a DuNativeAd for adPosition and starts loading it;
 * HalfAdListener later fills the views, shows the root and reports readiness through the callback.
 * release destroys the ad through AdCache and clears the listeners and image views.
 */
package com.renrelix.fsdk.ad.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.renrelix.fsdk.R;
import com.renrelix.fsdk.adcache.AdCache;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.settings.Analytics;
import com.renrelix.fsdk.callmonitor.settings.DeviceIds;

public class HalfAdCard extends CallCard {
    /**
     * Package-visible fields are written by HalfAdListener when the ad arrives.
     */
    RelativeLayout rootView = null;
    static final String TAG = HalfAdCard.class.getSimpleName();
    /**
     * Set only by HalfAdListener after a successful load; release reads it to decide whether to
     * log addis.
     */
    boolean adLoaded = false;
    private DuNativeAd nativeAd;
    FrameLayout adChoicesContainer;
    ImageView halfIcon;
    TextView titleView;
    TextView descView;
    TextView downloadText;
    ImageView halfImage;

    public HalfAdCard(PhoneNumberInfo callingNumberInfo, String act_srcType, int adPosition, int cardType,
                      boolean isSpam, long timestamp, long duration, boolean incoming) {
        super(callingNumberInfo, act_srcType, adPosition, cardType, isSpam, timestamp, duration, incoming);
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void inflate() {
        LayoutInflater inflater = LayoutInflater.from((Context) contextRef.get());

        if (inflater != null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.renrelix_adhalf_layout, null);

            //F:主要显示Facebook的广告
            adChoicesContainer = (FrameLayout) rootView.findViewById(R.id.renrelix_adChoices);
            // The ad-choices slot stays hidden unless the listener gets an ad of channel type 2.
            adChoicesContainer.setVisibility(View.GONE);

            halfIcon = (ImageView) rootView.findViewById(R.id.du_caller_half_icon);
            titleView = (TextView) rootView.findViewById(R.id.du_caller_banner_title);
            descView = (TextView) rootView.findViewById(R.id.du_caller_banner_desc);
            downloadText = (TextView) rootView.findViewById(R.id.du_caller_half_download);
            halfImage = (ImageView) rootView.findViewById(R.id.du_caller_half_img);

            downloadText.setVisibility(View.VISIBLE);
            halfIcon.setVisibility(View.VISIBLE);

            // The whole card stays GONE until the listener makes it visible on load, so nothing
            // shows before an ad arrives.
            rootView.setVisibility(View.GONE);

            // 调整图片的比例
            Context context = rootView.getContext();
            int variable = context.getResources().getDimensionPixelOffset(R.dimen.dp_30);
            int screenWidth = DeviceIds.getScreenWidth();
            // Width is screen width minus the dp_30 offset, and height is 0.5236 of that width. On
            // a 1080px screen with a 90px offset this gives 990 by 518 (990 × 0.5236 = 518.36,
            // truncated).
            int constantValue = screenWidth - variable;
            ViewGroup.LayoutParams lp = halfImage.getLayoutParams();
            // The layout params are changed in place while the inflated view has no parent, so the
            // first layout pass uses them.
            lp.width = constantValue;
            lp.height = (int) (constantValue * 0.5236f);
        }
    }

    @Override
    protected void setBackground(int bgResId) {
        if (rootView != null) {
            rootView.setBackgroundResource(bgResId);
        }
    }

    @Override
    protected void bindData() {
        // Skipped when inflate produced no root view, in which case no ad is requested.
        if (rootView != null) {
            nativeAd = new DuNativeAd((Context) contextRef.get(), adPosition, 1);

            // The listener is attached before load so that the load result reaches HalfAdListener.
            nativeAd.setMobulaAdListener(new HalfAdListener(this));

            nativeAd.load();

            // Logged every time a load is started, whatever the outcome.
            Analytics.logEvent("callersdkload");
        }
    }

    @Override
    protected void release(int code) {
        if (nativeAd != null) {
            AdCache.getInstance().destroy(nativeAd);
        }

        // addis is logged only when no ad loaded and an action listener is still attached. Because
        // actionListener is cleared below, a second release logs nothing.
        if (!adLoaded) {
            if (actionListener != null) {
                Analytics.logEvent("addis");
            }
        }

        callback = null;
        actionListener = null;
        halfIcon = null;
        halfImage = null;
    }

}
