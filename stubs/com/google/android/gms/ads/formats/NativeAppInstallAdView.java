/*
 * Stand-in for Google Mobile Ads' NativeAppInstallAdView: a frame that keeps the asset views and
 * the ad registered with it.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
    View headline, icon, body, image, callToAction;
    NativeAppInstallAd ad;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headline = view;
    }

    public void setIconView(View view) {
        icon = view;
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

    public void setNativeAd(NativeAppInstallAd ad) {
        this.ad = ad;
    }
}
