package com.zalratec.popcollage.ad.mainbanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.AdListener;
import com.duapps.ad.entity.cache.NativeAd2;
import com.duapps.ad.entity.cache.d;
import com.duapps.resultcard.adbase.DXClickListener;
import com.duapps.resultcard.adbase.b_2;
import com.duapps.utils.ImageLoaderProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the home page's ad cards. A subclass inflates its views (ensureViews or inflateViews),
 * binds the ad in initViews and hands the ad's container to bindContainer/bindAdContainer;
 * reportShow registers that container with the ad, and a click on it reaches onCardClicked and the
 * click listener.
 */
public abstract class BaseCardView extends RelativeLayout {
    protected Context mContext;
    protected d mAdData;
    protected boolean isViewInflated;
    protected boolean mInflated;
    protected TextView title;
    protected TextView actionText;
    protected ImageView iconView;
    protected ImageView coverView;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions imageOptions;
    protected DisplayImageOptions coverOptions;
    private ViewGroup adContainer;
    private b_2 clickListener;
    private DXClickListener dxClickListener;

    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, d adData) {
        super(context);
        mContext = context;
        mAdData = adData;
        imageLoader = ImageLoaderProvider.getInstance(context);
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        coverOptions = imageOptions;
    }

    protected void ensureViews() {
    }

    protected void inflateViews() {
    }

    protected abstract void initViews();

    protected void onCardClicked(View view) {
    }

    protected void onDetachedView(View view) {
    }

    protected void bindContainer(ViewGroup container) {
        adContainer = container;
    }

    protected void bindAdContainer(ViewGroup container) {
        bindContainer(container);
    }

    public void setDXClickListener(b_2 listener) {
        clickListener = listener;
    }

    public void setDXClickListener(DXClickListener listener) {
        dxClickListener = listener;
    }

    public void reportShow() {
        if (mAdData == null) {
            return;
        }
        mAdData.registerViewForInteraction(adContainer != null ? adContainer : this);
        mAdData.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(NativeAd2 ad) {
            }

            @Override
            public void onError(AdError error) {
            }

            @Override
            public void onAdClick() {
                onCardClicked(BaseCardView.this);
                if (clickListener != null) {
                    clickListener.lS();
                }
                if (dxClickListener != null) {
                    dxClickListener.onAdClick();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetachedView(this);
    }
}
