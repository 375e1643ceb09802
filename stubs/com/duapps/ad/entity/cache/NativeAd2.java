// Stand-in for the DU ad network SDK's NativeAd2: one native ad of any channel, as BatmobiNativeAd
// implements it.
package com.duapps.ad.entity.cache;

import android.view.View;

import com.duapps.ad.AdListener;

import java.util.List;

public interface NativeAd2 {
    float getRating();

    String getImageUrl();

    String getIconUrl();

    String getAdCallToAction();

    String getAdBody();

    String getAdTitle();

    void registerViewForInteraction(View view);

    void registerViewForInteraction(View view, List<View> clickViews);

    void unregisterView();

    void destroy();

    String getClickUrl();

    void setAdListener(AdListener listener);

    int getAdChannelType();

    String getSourceType();

    int getStatusCode();

    String getChannelTag();

    View getCardView();

    String getBrand();

    Object getRawAd();
}
