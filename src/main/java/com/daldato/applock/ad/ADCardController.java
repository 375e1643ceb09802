/*
 * Loads a native ad and turns it into a card view for a given card type. load installs a listener
 * on the DuNativeAd and starts the request; when the ad arrives, AdCardFactory builds the card and
 * it is passed to the AdCardListener, while load errors are forwarded as onAdFailed. The callbacks
 * read mListener when they run, so a listener set after load but before delivery still receives
 * the result. destroy tears down the card, drops the listener and destroys the native ad.
 */
package com.daldato.applock.ad;

import android.content.Context;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;

public class ADCardController {
    public enum ADCardType {
        RESULTCARD,
        APPLOCKCARD,
        APPLOCKBIGCARD,
        APPLOCKLOADCARD,
        SCREENLOCKCARD,
        SCREENLOCKBIGCARD,
        FLOATCARD,
        SWIPECARD,
        SCENECARD
    }

    private static final String TAG = "ADCardController";
    private Context mContext;
    private boolean mAdLoaded;

    private DuNativeAd mNativeAd;
    private AdCardListener mListener;
    private BaseCardView mAdCardView;
    private boolean mHasShown;
    private int mPid;

    public ADCardController(Context context, int pid) {
        this(context, pid, 1);
    }

    /**
     * Cards are built with the application context, while the native ad receives the context
     * passed in; nAdNum goes straight to DuNativeAd, and the two-argument constructor passes 1.
     */
    public ADCardController(Context context, int pid, int nAdNum) {
        mContext = context.getApplicationContext();
        mPid = pid;
        mNativeAd = new DuNativeAd(context, pid, nAdNum);
    }

    public void setListener(AdCardListener listener) {
        mListener = listener;
    }

    public void load(final ADCardType adCardType) {
        // Each call resets the flags and replaces the ad listener, so a second load rebinds the
        // callbacks to the new card type.
        mAdLoaded = false;
        mHasShown = false;
        mNativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onAdLoaded(DuNativeAd nativeAd) {
                LogHelper.d(TAG, "ADCardController DuNativeAd onAdLoaded");
                mAdLoaded = true;
                // The big and loading app-lock cards use the factory variant without a placement
                // id or callback; every other type gets mPid and an empty callback.
                if (ADCardType.APPLOCKBIGCARD.equals(adCardType) || ADCardType.APPLOCKLOADCARD.equals(adCardType)) {
                    mAdCardView = AdCardFactory.createCard(mContext,
                            adCardType, nativeAd.getDuAdData(), false);
                    if (mListener != null) {
                        mListener.onAdLoaded(mAdCardView);
                    }
                } else {
                    mAdCardView = AdCardFactory.createCard(mContext,
                            adCardType, mPid, nativeAd.getDuAdData(), new AdCardCallback() {
                            });
                    if (mListener != null) {
                        mListener.onAdLoaded(mAdCardView);
                    }
                }
            }

            @Override
            public void onClick(DuNativeAd nativeAd) {
            }

            @Override
            public void onError(DuNativeAd nativeAd, AdError error) {
                if (mListener != null) {
                    mListener.onAdFailed(error);
                }
            }
        });
        mNativeAd.load();
    }
    public void fill() {
        mNativeAd.fill();
    }

    public void destroy() {
        if (mAdCardView != null) {
            mAdCardView.destroy();
            mAdCardView = null;
        }
        if (mListener != null) {
            mListener = null;
        }
        mNativeAd.destroy();
    }
}
