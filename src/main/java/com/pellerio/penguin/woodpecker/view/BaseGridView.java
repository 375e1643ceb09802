/*
 * Base class for a grid ad item built from ItemData and the AdData it carries. The ItemData
 * constructor validates the context, the item and its ad data, stores them, gets the shared image
 * loader and builds icon and plain image options. Subclasses inflate mView, set up the child views
 * and bind data, then call bindClickListeners. That routes root and description taps to onClick,
 * which runs the subclass onCardClick, notifies the AdClickListener under a lock, and finally
 * reports the click to itemData. Unlike the card base, clicks are forwarded from the view's own
 * click handling.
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

import com.dl.shell.grid.download.AdData;
import com.dl.shell.grid.view.ItemData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellerio.penguin.ResourceIds;
import com.pellerio.penguin.video.gif.GifViewWithController;
import com.pellerio.penguin.video.video.VideoViewWithController;
import com.pellerio.penguin.woodpecker.base.AdImageLoader;

public abstract class BaseGridView extends FrameLayout implements View.OnClickListener {

    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * Set only by the ItemData constructor, and never null after it, because checkArguments
     * rejects a null item.
     */
    protected ItemData itemData;
    protected AdData mAdData;
    /**
     * Root of the inflated layout. It must be assigned by the subclass before bindClickListeners
     * runs.
     */
    protected View mView;
    protected boolean mIsViewInited = false;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions iconOptions;
    protected DisplayImageOptions plainOptions;

    private AdClickListener clickListener;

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
     * 封面图GIF
     */
    protected GifViewWithController gifView;
    /**
     * 视频播放
     */
    protected VideoViewWithController videoView;
    /**
     * 行动按钮
     */
    protected TextView actionText;
    /**
     * 图标
     */
    protected ImageView iconView;

    /**
     * This lock guards clickListener between setDXClickListener and onClick.
     */
    private final Object object = new Object();

    /**
     * The layout constructors leave itemData, mAdData and the loader null, so onClick would throw
     * on itemData.onClick(); destroy checks for a null loader.
     */
    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseGridView(Context context, ItemData itemData) {
        super(context, null);
        initAd(context, itemData);
    }

    protected abstract void initViews();

    protected abstract void bindData();

    private void initAd(Context context, ItemData itemData) {
        checkArguments(context, itemData);
        this.mContext = context;
        this.itemData = itemData;
        this.mAdData = itemData.getAdData();
        mImageLoader = AdImageLoader.getInstance(mContext);
        // The icon options use the default notification icon as a placeholder for loading, an
        // empty URI and failure. The plain options below have no placeholder. Both decode as
        // RGB_565 and cache on disk only.
        iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(ResourceIds.Drawable.defualt_notification_icon)
                .showImageForEmptyUri(ResourceIds.Drawable.defualt_notification_icon)
                .showImageOnFail(ResourceIds.Drawable.defualt_notification_icon)
                .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false).cacheOnDisk(true).build();

        plainOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false).cacheOnDisk(true).build();
    }

    /**
     * The ad data is checked here because initAd reads it right after, and later code relies on
     * mAdData being present.
     */
    private void checkArguments(Context context, ItemData itemData) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }

        if (itemData == null) {
            throw new IllegalArgumentException("ItemData is null");
        }
        if (itemData.getAdData() == null) {
            throw new IllegalArgumentException("AdData is null");
        }
        return;
    }

    public void destroy() {
        if (mImageLoader != null) {
            mImageLoader.stop();
        }
    }

    /**
     * 设置图标是否可见
     *
     * @param isVisible 是否可以见
     */
    protected void setIconVisible(boolean isVisible) {
        // This does nothing when the subclass has no icon view. GONE also removes the icon from
        // layout, unlike INVISIBLE.
        if (iconView != null) {
            if (isVisible) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 将点击事件绑定到根视图和描述视图
     */
    protected void bindClickListeners() {
        // Subclasses must inflate and assign mView first, otherwise this fails at once instead of
        // leaving the item without clicks.
        if (mView == null) {
            throw new NullPointerException("mView is null, need inflate layout");
        }
        registerClick(mView);
        if (descriptionView != null) {
            // The description is optional and is registered only when a subclass has set it.
            registerClick(descriptionView);
        }

    }

    /**
     * 注册点击事件
     *
     * @param v 需要注册的View
     */
    protected void registerClick(View v) {
        // Setting a listener also makes the view clickable, so even a plain TextView receives
        // taps.
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The order is fixed: first the subclass action, then the external listener, then the
        // item's own click report.
        onCardClick(v);
        synchronized (object) {
            if (clickListener != null) {
                clickListener.onAdClick();
            }
        }
        itemData.onClick();
    }

    public void setDXClickListener(AdClickListener listener) {
        synchronized (object) {
            this.clickListener = listener;
        }
    }

    /**
     * 点击要做的动作,子类实现
     *
     * @param v 被点击的view
     */
    protected abstract void onCardClick(View v);
}
