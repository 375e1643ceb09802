package com.daldato.applock.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The lock screen's small brand card: the ad's icon, title and action button. Its icon loads in
 * the background; a listener hears when it starts and when it is there.
 */
public class BrandCardView extends BaseCardView {
    private ImageView mIconView;
    private Bitmap mIconBitmap;
    private BrandCardIconLoadListener mIconLoadListener;

    public interface BrandCardIconLoadListener {
        void onIconLoadStart();

        void onIconLoaded(Bitmap bitmap);
    }

    public BrandCardView(Context context, NativeAd nativeAd, boolean isBigAd) {
        super(context, nativeAd, isBigAd);
        initViews();
        refreshData();
    }

    public Bitmap getIconBitmap() {
        return mIconBitmap;
    }

    public void setBrandCardIconLoadListener(BrandCardIconLoadListener listener) {
        mIconLoadListener = listener;
        if (listener == null || TextUtils.isEmpty(mNativeAd.getIconUrl())) {
            return;
        }
        listener.onIconLoadStart();
        if (mIconBitmap != null) {
            listener.onIconLoaded(mIconBitmap);
        }
    }

    @Override
    protected void initViews() {
        LinearLayout layout = new LinearLayout(mContext);
        mIconView = new ImageView(mContext);
        mTitleView = new TextView(mContext);
        mCtaView = new TextView(mContext);
        layout.addView(mIconView);
        layout.addView(mTitleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(mCtaView);
        addView(layout);
        mIsViewInited = true;
    }

    @Override
    protected void refreshData() {
        mTitleView.setText(mNativeAd.getAdTitle());
        mCtaView.setText(mNativeAd.getAdCallToAction());
        mCtaView.setOnClickListener(this);
        String iconUrl = mNativeAd.getIconUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        mImageLoader.loadImage(iconUrl, mDisplayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (mIconLoadListener != null) {
                    mIconLoadListener.onIconLoadStart();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mIconBitmap = loadedImage;
                mIconView.setImageBitmap(loadedImage);
                if (mIconLoadListener != null) {
                    mIconLoadListener.onIconLoaded(loadedImage);
                }
            }
        });
    }

    @Override
    protected void handleClick(View v) {
        // The ad registers its click on the whole card.
        performClick();
    }
}
