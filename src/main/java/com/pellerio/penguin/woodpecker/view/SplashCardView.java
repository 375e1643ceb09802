package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.view.View;

import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.woodpecker.base.ADCardController;
import com.pellerio.penguin.woodpecker.splash.CountdownListener;

/**
 * The splash ad card: a 5..1 second countdown whose end clicks the close view.
 */
public class SplashCardView extends NativeAdView {
    private final ADSplashTimeView timeView;

    public SplashCardView(Context context, NativeAd ad) {
        super(context, ad);
        adCardType = ADCardController.ADCardType.SPLASHFULLSCREEN;
        timeView = new ADSplashTimeView(context);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.RIGHT | android.view.Gravity.TOP));
        timeView.setStartTime(5000);
        timeView.setTimeCallback(new CountdownListener() {
            @Override
            public void onEnd() {
                closeView.performClick();
            }
        });
        timeView.run();
    }

    @Override
    public void destroy() {
        timeView.destroy();
        super.destroy();
    }
}
