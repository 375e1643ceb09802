// Stand-in for the DU ad network SDK's DuAdListener: the result callbacks of a DuNativeAd.
package com.duapps.ad;

public abstract class DuAdListener {
    public abstract void onAdLoaded(DuNativeAd ad);

    public abstract void onClick(DuNativeAd ad);

    public abstract void onError(DuNativeAd ad, AdError error);
}
