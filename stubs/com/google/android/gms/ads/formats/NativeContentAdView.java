/*
 * Stand-in for Google Mobile Ads' NativeContentAdView: a frame that keeps the asset views and the
 * ad registered with it.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    View headline, logo, body, image, callToAction;
    NativeContentAd ad;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headline = view;
    }

    public void setLogoView(View view) {
        logo = view;
    }

    public void setBodyView(View view) {
        body = view;
    }

    public void setImageView(View view) {
        image = view;
    }

    public void setCallToActionView(View view) {
        callToAction = view;
    }

    public void setNativeAd(NativeContentAd ad) {
        this.ad = ad;
    }
}
