/*
 * Abstract base for ad card views: it holds the NativeAd, an image loader and two sets of display
 * options, and leaves building views, filling data and click handling to subclasses. The ad-aware
 * constructor validates its arguments and calls initAds; the XML constructors do not, so a
 * subclass built that way must call initAds before using the ad. reportShow binds the view to the
 * ad for interaction and then installs the ad callback, whose click event is forwarded to the
 * CardClickListener; plain view clicks go to handleClick instead.
 */
package com.daldato.applock.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldato.applock.AppResources;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.utils.ImageLoaderProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseCardView extends FrameLayout implements View.OnClickListener {
    protected Context mContext;
    protected NativeAd mNativeAd;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mDisplayOptions;
    protected DisplayImageOptions mDisplayOptionsNoIcon;

    /**
     * Stays -1 unless a subclass sets it; getCardType returns it unchanged.
     */
    protected int mCardType = -1;
    protected boolean mIsBigAd = false;
    protected boolean mIsViewInited = false;

    protected TextView mTitleView;
    protected TextView mDescView;
    protected TextView mCtaView;
    private CardClickListener mClickListener;
    /**
     * Guards mClickListener, so the listener can be swapped while the ad's click callback reads
     * it.
     */
    private final Object mLock = new Object();

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseCardView(Context context, NativeAd nativeAd, boolean isBigAd) {
        super(context, null);
        mIsBigAd = isBigAd;
        initAds(context, nativeAd);
    }

    /**
     * Check the arguments, then initialize the adData and the image options
     */
    protected void initAds(Context context, NativeAd nativeAd) {
        // Arguments are checked before any field is set, so a failing call leaves the view without
        // an ad.
        checkArguments(context, nativeAd);
        mContext = context;
        mNativeAd = nativeAd;
        mImageLoader = ImageLoaderProvider.getInstance(mContext);
        // Default options show the placeholder icon while loading, for an empty URI and on
        // failure; images decode as RGB_565 and are cached on disk only, not in memory.
        mDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppResources.AdResources.v2_default_icon)
                .showImageForEmptyUri(AppResources.AdResources.v2_default_icon)
                .showImageOnFail(AppResources.AdResources.v2_default_icon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        // Same decoding and caching with no placeholder, so the image stays blank until it has
        // loaded.
        mDisplayOptionsNoIcon = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
    }

    private void checkArguments(Context context, NativeAd
            adData) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }

        if (adData == null) {
            throw new IllegalArgumentException("DuAdData is null");
        }
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    /**
     * Register extra ad listener
     */
    protected void registerAdListener() {
        // Only onAdClick acts; the error and load callbacks do nothing here.
        mNativeAd.setMobulaAdListener(new DuAdDataCallBack() {
            @Override
            public void onAdError(AdError error) {
            }

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
            }

            @Override
            public void onAdClick() {
                LogHelper.d("View", "onAd click , adTitle = " + mNativeAd.getAdTitle());
                synchronized (mLock) {
                    if (null != mClickListener) {
                        mClickListener.onCardClick();
                    }
                }
            }
        });
    }

    public void reportShow() {
        // The view is registered first and the ad's listener is replaced after, so the click
        // forward exists only once reportShow has run.
        mNativeAd.registerViewForInteraction(this);
        registerAdListener();
    }

    public void setDXClickListener(CardClickListener clickListener) {
        synchronized (mLock) {
            mClickListener = clickListener;
        }
    }

    /**
     * Release all the resources related to the adData.
     */
    public void destroy() {
        // Requires mNativeAd to be set, so it works only on a view that went through initAds.
        mImageLoader.stop();
        mNativeAd.destroy();
    }

    protected abstract void initViews();

    protected abstract void refreshData();

    protected abstract void handleClick(View v);

    public int getCardType() {
        return mCardType;
    }


    public String getSourceType() {
        return mNativeAd.getSourceType();
    }
}
