/*
 * Base class for an ad card bound to a NativeAd; subclasses build their views in initViews, fill
 * them in bindData and react to taps in onCardClick. The NativeAd constructors validate their
 * arguments, keep the ad, fetch the shared image loader and build two image option sets.
 * reportShow registers the card with the ad and installs an SDK callback that forwards ad clicks
 * to the AdClickListener. Both that callback and setDXClickListener hold the same lock around the
 * listener. destroy stops image loading and detaches and destroys the ad.
 */
package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellerio.penguin.ResourceIds;
import com.pellerio.penguin.woodpecker.base.ADCardController;
import com.pellerio.penguin.woodpecker.base.AdImageLoader;

public abstract class BaseCardView extends FrameLayout implements View.OnClickListener {

    protected Context mContext;
    /**
     * app 名称
     */
    protected TextView titleView;
    /**
     * app 描述
     */
    protected TextView descriptionView;
    /**
     * app 图标
     */
    protected ImageView iconImage;
    /**
     * app 封面图
     */
    protected ImageView coverImage;
    /**
     * 行动按钮
     */
    protected TextView actionText;

    protected ImageLoader imageLoader;

    protected DisplayImageOptions iconOptions;

    protected DisplayImageOptions plainOptions;

    private AdClickListener clickListener;

    protected NativeAd nativeAd;

    /**
     * Stays -1 unless a subclass assigns a type, and getCardType returns it as is.
     */
    protected int cardType = -1;

    protected ADCardController.ADCardType adCardType;

    protected boolean singleMode = false;

    /**
     * Subclasses use this flag; this class only declares it.
     */
    protected boolean mIsViewInited = false;

    /**
     * This lock guards clickListener between the setter and the SDK click callback.
     */
    private final Object object = new Object();

    /**
     * The layout constructors skip initAd, so nativeAd, imageLoader and both option sets stay null
     * unless a subclass calls initAd itself.
     */
    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseCardView(Context context, NativeAd adData) {
        this(context, adData, false);
    }

    public BaseCardView(Context context, NativeAd adData, boolean singleMode) {
        super(context, null);
        /**
         * 是否单独展示
         */
        this.singleMode = singleMode;
        // Throws IllegalArgumentException before any field is set if the context or ad is null.
        initAd(context, adData);
    }

    protected void initAd(Context context, NativeAd adData) {
        checkArguments(context, adData);
        this.mContext = context;
        this.nativeAd = adData;
        imageLoader = AdImageLoader.getInstance(mContext);
        // Icon images show the default notification icon while loading, for an empty URI and on
        // failure. RGB_565 uses 2 bytes per pixel instead of 4. Images are cached on disk only,
        // not in memory.
        iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(ResourceIds.Drawable.defualt_notification_icon)
                .showImageForEmptyUri(ResourceIds.Drawable.defualt_notification_icon)
                .showImageOnFail(ResourceIds.Drawable.defualt_notification_icon)
                .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false).cacheOnDisk(true).build();

        // This option set has no placeholders, so the target keeps its previous image until
        // loading ends.
        plainOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false).cacheOnDisk(true).build();
    }

    @Override
    public void onClick(View v) {
        // Only the subclass action runs here; the AdClickListener is notified separately through
        // the SDK callback set in setAdListener.
        onCardClick(v);
    }

    public void reportShow() {
        // This needs nativeAd to be set, so only the ad constructors or initAd make it usable. The
        // view is registered before the callback is attached.
        nativeAd.registerViewForInteraction(this);
        setAdListener();
    }

    public void setDXClickListener(AdClickListener listener) {
        synchronized (object) {
            this.clickListener = listener;
        }
    }

    /**
     * click action
     */
    protected abstract void onCardClick(View v);

    /**
     * 初始化View
     */
    protected abstract void initViews();

    /**
     * 获取数据并绑定到子view
     */
    protected abstract void bindData();

    private void checkArguments(Context context, NativeAd nativeAd) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }

        if (nativeAd == null) {
            throw new IllegalArgumentException("DuAdData is null");
        }
        return;
    }

    /**
     * 获取card的类型
     *
     * @return card的类型
     */
    public int getCardType() {
        return cardType;
    }

    public String getSourceType() {
        return nativeAd.getSourceType();
    }

    protected void setAdListener() {
        // This replaces any earlier listener on the ad, so each call leaves one active callback.
        nativeAd.setMobulaAdListener(new DuAdDataCallBack() {
            @Override
            public void onAdClick() {
                LogHelper.d("View", "onAd click , adTitle = " + nativeAd.getAdTitle());
                synchronized (object) {
                    if (clickListener != null) {
                        clickListener.onAdClick();
                    }
                }
            }

            @Override
            public void onAdLoaded(NativeAd ad) {
                // Donothing!!
            }

            @Override
            public void onAdError(AdError adError) {

            }
        });
    }

    public void destroy() {
        // This throws if initAd never ran, since imageLoader is then null.
        imageLoader.stop();
        if (nativeAd != null) {
            // The callback is cleared before destroying the ad so that no late click reaches this
            // card's listener.
            nativeAd.setMobulaAdListener(null);
            nativeAd.destroy();
        }

    }
}
