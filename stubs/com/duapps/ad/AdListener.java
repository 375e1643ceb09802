// Stand-in for the DU ad network SDK's AdListener: callbacks of one NativeAd2.
package com.duapps.ad;

import com.duapps.ad.entity.cache.NativeAd2;

public interface AdListener {
    void onAdLoaded(NativeAd2 ad);

    void onError(AdError error);

    void onAdClick();
}
