// Stand-in for the DU ad network SDK's loaded native ad. It holds the data of one ad that a run or
// a test handed to DuNativeAd.putAd; a click on its registered view reaches its callbacks.
package com.duapps.ad.entity.strategy;

import android.view.View;

import com.duapps.ad.AdListener;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.cache.d;

import java.util.List;

public class NativeAd implements d, com.duapps.ad.entity.a.d {
    private final int channelType;
    private final String sourceType;
    private final String title;
    private final String body;
    private final String iconUrl;
    private final String imageUrl;
    private final String callToAction;
    private final float rating;
    private final Object rawAd;
    private final int materialType;
    private DuAdDataCallBack callBack;
    private AdListener adListener;
    private View registeredView;

    public NativeAd(int channelType, String sourceType, String title, String body, String iconUrl,
                    String imageUrl, String callToAction, float rating, Object rawAd) {
        this(channelType, sourceType, title, body, iconUrl, imageUrl, callToAction, rating, rawAd, 0);
    }

    /**
     * rawAd: the channel's own ad object (null for the network's own ads, whose raw ad is this
     * one); materialType: 1 app install, 0 content.
     */
    public NativeAd(int channelType, String sourceType, String title, String body, String iconUrl,
                    String imageUrl, String callToAction, float rating, Object rawAd, int materialType) {
        this.channelType = channelType;
        this.sourceType = sourceType;
        this.title = title;
        this.body = body;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.callToAction = callToAction;
        this.rating = rating;
        this.rawAd = rawAd;
        this.materialType = materialType;
    }

    public void setMobulaAdListener(DuAdDataCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void registerViewForInteraction(View view) {
        unregisterView();
        registeredView = view;
        if (view == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.onAdClick();
                if (adListener != null) adListener.onAdClick();
            }
        });
    }

    @Override
    public void registerViewForInteraction(View view, List<View> clickViews) {
        registerViewForInteraction(view);
    }

    @Override
    public void unregisterView() {
        if (registeredView != null) registeredView.setOnClickListener(null);
        registeredView = null;
    }

    @Override
    public void destroy() {
        unregisterView();
        callBack = null;
        adListener = null;
    }

    @Override
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public float getRating() {
        return rating;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getAdCallToAction() {
        return callToAction;
    }

    @Override
    public String getAdBody() {
        return body;
    }

    @Override
    public String getAdTitle() {
        return title;
    }

    @Override
    public String getClickUrl() {
        return null;
    }

    @Override
    public int getAdChannelType() {
        return channelType;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }

    @Override
    public int getStatusCode() {
        return 200;
    }

    @Override
    public String getChannelTag() {
        return sourceType;
    }

    @Override
    public View getCardView() {
        return null;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public Object getRawAd() {
        return rawAd;
    }

    @Override
    public String vw() {
        return imageUrl;
    }

    @Override
    public String vx() {
        return iconUrl;
    }

    @Override
    public int vA() {
        return materialType;
    }

    @Override
    public Object vB() {
        return rawAd == null ? this : rawAd;
    }
}
