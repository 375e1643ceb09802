package com.daldato.applock.ad;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Makes the card view that shows a loaded ad: the app lock's big card, or the small brand card.
 */
public class AdCardFactory {
    public static BaseCardView createCard(Context context, ADCardController.ADCardType type,
                                          NativeAd nativeAd, boolean isBigAd) {
        if (type == ADCardController.ADCardType.APPLOCKBIGCARD) {
            return new BigCardView(context, nativeAd, isBigAd);
        }
        return new BrandCardView(context, nativeAd, isBigAd);
    }

    public static BaseCardView createCard(Context context, ADCardController.ADCardType type, int pid,
                                          NativeAd nativeAd, AdCardCallback callback) {
        return createCard(context, type, nativeAd, false);
    }
}
