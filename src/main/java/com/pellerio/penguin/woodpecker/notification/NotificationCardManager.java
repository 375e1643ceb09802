package com.pellerio.penguin.woodpecker.notification;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.woodpecker.base.ADCardController;
import com.pellerio.penguin.woodpecker.base.CardFactory;
import com.pellerio.penguin.woodpecker.view.BaseCardView;

/**
 * Cards of a notification ad placement, each from a cached ad.
 */
public class NotificationCardManager {
    private final Context context;
    private final DuNativeAd nativeAd;

    private NotificationCardManager(Context context, int sid) {
        this.context = context.getApplicationContext();
        nativeAd = new DuNativeAd(this.context, sid);
    }

    public static NotificationCardManager getInstance(Context context, int sid) {
        return new NotificationCardManager(context, sid);
    }

    /**
     * A card of the next cached ad, or null when none is cached.
     */
    public BaseCardView getCardView() {
        nativeAd.fill();
        NativeAd ad = (NativeAd) nativeAd.getCacheAd();
        return ad == null ? null : CardFactory.createCardView(context, ADCardController.ADCardType.NOTIFICATION, ad);
    }
}
