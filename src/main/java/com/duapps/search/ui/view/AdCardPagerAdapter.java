/*
 * Supplies the pages of a horizontally swiped ad carousel. setAds stores the native ads, and
 * instantiateItem builds each page: it inflates a card, sizes it from the screen width, fills it
 * with one ad's text and images, and registers the card with that ad for clicks. With more than
 * one ad, the page count is Integer.MAX_VALUE and positions wrap onto the list, so the ads repeat
 * as the user swipes. The card width worked out per page also sets the share of the pager each
 * page takes, which getPageWidth reads back.
 */
package com.duapps.search.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.AdListener;
import com.duapps.ad.base.Logger;
import com.duapps.ad.entity.cache.NativeAd2;
import com.duapps.search.SearchResources;
import com.duapps.search.internal.stats.SearchStats;
import com.duapps.utils.ImageLoaderProvider;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索广告轮播卡片适配器
 */
public class AdCardPagerAdapter extends CardPagerAdapter {

    private static final String TAG = AdCardPagerAdapter.class.getSimpleName();
    private float pageWidth; // 预览模式下布局宽度与屏幕宽度的比
    private int cardWidth; // 预览模式下卡片宽度
    private int screenWidth; // 屏幕宽度
    /**
     * Replaced by the caller's own list in setAds. Every position is taken modulo its size, so it
     * must not be empty when a page is built.
     */
    private List<NativeAd2> ads = new ArrayList<NativeAd2>();
    /**
     * Called on every card click. When it is null, only the stats report runs.
     */
    private OnAdClickListener clickListener;
    private Context mAppContext;
    /**
     * Maps each ad to the card view last registered for it. setPrimaryItem checks this map to know
     * when the current card must be registered again.
     */
    private Map<NativeAd2, Object> registeredViews = new HashMap<NativeAd2, Object>();

    /**
     * These views belong to the most recently built card. bindViews overwrites them for each new
     * page and bindAd reads them straight after, so they only describe the latest card.
     */
    protected RelativeLayout bigImageContainer;
    protected ImageView bigImage;
    protected ImageView icon;
    protected TextView title;
    protected TextView desc;
    protected TextView callToAction;

    /**
     * Both are rebuilt on every bindViews call. They keep images on disk but not in memory, and
     * decode to RGB_565.
     */
    protected DisplayImageOptions iconOptions;
    protected DisplayImageOptions imageOptions;
    protected ImageLoader imageLoader;

    /**
     * The context is kept as given. SearchAdController passes its application context here.
     */
    public AdCardPagerAdapter(Context context) {
        mAppContext = context;
    }

    /**
     * 设置数据
     */
    public void setAds(List<NativeAd2> ads) {
        // The list is stored rather than copied, so ads that the caller appends later show up
        // after the next notifyDataSetChanged.
        this.ads = ads;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With one ad or none, the count is exact. With two or more, the pager is effectively
        // endless: for example, with 3 ads, position 7 shows ad 7 % 3 = 1.
        return ads.size() > 1 ? Integer.MAX_VALUE : ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own card view, which is what instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NativeAd2 ad = ads.get(position % ads.size());
        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(mAppContext);
        // The card is inflated without a parent, so its layout params are set explicitly below.
        ViewGroup resultCardView = (ViewGroup) inflater.inflate(SearchResources.Layout.du_search_ad_card_layout, null);
        // 卡片在预览模式下的布局宽高
        screenWidth = mAppContext.getResources().getDisplayMetrics().widthPixels;
        // Example on a 1080 px screen: one ad with a 16 px margin gives 1080 - 32 = 1048. Several
        // ads with a 120 px difference give 960, which leaves room for the next card.
        if (ads.size() == 1) {
            cardWidth = screenWidth - (mAppContext.getResources().getDimensionPixelSize(SearchResources.Dimen.yahoo_ad_card_margin)) * 2;
        } else {
            cardWidth = screenWidth - (mAppContext.getResources().getDimensionPixelSize(SearchResources.Dimen.yahoo_ad_card_difference));
        }
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultCardView.setLayoutParams(params);

        // bindViews must run before bindAd, because it looks up the views and image options that
        // bindAd fills in.
        bindViews(resultCardView);
        bindAd(ad);
        // The card stored here lets setPrimaryItem notice later when another page has taken this
        // ad's registration.
        ad.registerViewForInteraction(resultCardView);
        registeredViews.put(ad, resultCardView);
        // 记录卡片广告展示
        SearchStats.getInstance(mAppContext.getApplicationContext()).reportAdCardShow();
        // 设置广告点击回调
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(NativeAd2 nativeAd) {

            }

            @Override
            public void onError(AdError error) {

            }

            @Override
            public void onAdClick() {
                if (clickListener != null) {
                    clickListener.onClick();
                }
                SearchStats.getInstance(mAppContext.getApplicationContext()).reportAdCardClick();
            }
        });
        // The card is inserted at the front of the container, and the same view is returned as the
        // page key.
        container.addView(resultCardView, 0);
        return resultCardView;
    }

    private void bindViews(ViewGroup cardLayout) {
        // 只有一个广告时，预览宽度占屏幕100%，显示居中且没有两边空白
        if (ads.size() == 1) {
            pageWidth = 1;
        } else {
            // Example: 960 / 1080 ≈ 0.89 of the pager per page, so part of the next card stays
            // visible.
            pageWidth = (float) (cardWidth) / screenWidth;
        }

        /**将大图高度设置为去掉两边边距后的卡片宽度除以1.9**/
        int bigImageMargin = mAppContext.getResources().getDimensionPixelSize(SearchResources.Dimen.yahoo_ad_card_image_margin);
        int imageWidth = cardWidth - bigImageMargin * 2;
        // Example: a 960 px card with a 12 px image margin gives 936 px, and 936 / 1.9 = 492.6,
        // truncated to 492 px.
        int imageHeight = (int) (imageWidth / 1.9);

        bigImageContainer = (RelativeLayout) cardLayout.findViewById(SearchResources.Id.ad_big_image_container);
        bigImage = (ImageView) cardLayout.findViewById(SearchResources.Id.ad_big_image);
        RelativeLayout.LayoutParams bigImageParams = (RelativeLayout.LayoutParams) bigImage.getLayoutParams();
        bigImageParams.height = imageHeight;
        bigImage.setLayoutParams(bigImageParams);
        icon = (ImageView) cardLayout.findViewById(SearchResources.Id.ad_icon);
        title = (TextView) cardLayout.findViewById(SearchResources.Id.ad_title);
        desc = (TextView) cardLayout.findViewById(SearchResources.Id.ad_desc);
        callToAction = (TextView) cardLayout.findViewById(SearchResources.Id.ad_call_to_action);
        imageLoader = ImageLoaderProvider.getImageLoader(mAppContext.getApplicationContext());
        // The icon shows the default drawable while loading, for an empty URL and on failure. The
        // big image gets no placeholder.
        iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(SearchResources.Drawable2.v2_default_icon)
                .showImageForEmptyUri(SearchResources.Drawable2.v2_default_icon).showImageOnFail(SearchResources.Drawable2.v2_default_icon).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false)
                .cacheOnDisk(true).build();
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false)
                .cacheOnDisk(true).build();
    }

    private void bindAd(NativeAd2 ad) {
        title.setText(ad.getAdTitle());
        callToAction.setText(ad.getAdCallToAction());
        desc.setText(ad.getAdBody());
        // The icon is always requested; the big image only when the ad has an image URL.
        imageLoader.displayImage(ad.getIconUrl(), icon, iconOptions);
        if (ad.getImageUrl() != null && bigImage != null) {
            imageLoader.displayImage(ad.getImageUrl(), bigImage, imageOptions);
        }
        // 新增FB广告标识（如果是FB广告）
        if (ad != null && (ad.getAdChannelType() == 2 || ad.getAdChannelType() == 10)) {
            // For channel type 2 or 10, the usual label is hidden, the alternate label is shown,
            // and an AdChoicesView is pinned to the top right of the big image.
            View yhAdLable = bigImageContainer.findViewById(SearchResources.Id.ad_label_result);
            yhAdLable.setVisibility(View.GONE);
            View fbAdLable = bigImageContainer.findViewById(SearchResources.Id.ad_label_fb_result);
            fbAdLable.setVisibility(View.VISIBLE);
            // The raw ad is cast to the com.facebook.ads NativeAd, so ads of these channel types
            // must carry that type.
            AdChoicesView adChoicesView = new AdChoicesView(mAppContext, (NativeAd) ad.getRawAd(), true);
            RelativeLayout.LayoutParams adChoicesViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adChoicesViewParams.addRule(RelativeLayout.ALIGN_RIGHT, SearchResources.Id.ad_big_image);
            adChoicesViewParams.addRule(RelativeLayout.ALIGN_TOP, SearchResources.Id.ad_big_image);
            FrameLayout adChoicesViewLayout = new FrameLayout(mAppContext);
            adChoicesViewLayout.setLayoutParams(adChoicesViewParams);
            adChoicesViewLayout.addView(adChoicesView);
            bigImageContainer.addView(adChoicesViewLayout);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.d(TAG, "destroyItem");
        // Only the view is detached. Its registeredViews entry stays until another card replaces
        // it.
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // With few ads, neighbouring pages share one ad, so the current card is registered again
        // when a neighbour took its ad.
        if (object instanceof View && !ads.isEmpty()) {
            NativeAd2 ad = ads.get(position % ads.size());
            // put returns the view stored before, so registration is redone only when that view is
            // not this exact object.
            if (registeredViews.put(ad, object) != object) {
                ad.registerViewForInteraction((View) object);
            }
        }
    }

    @Override
    public float getPageWidth(int position) {
        // All positions get the same value, taken from the card built last.
        return pageWidth;
    }

    public void setClickListener(OnAdClickListener listener) {
        clickListener = listener;
    }

    /**
     * 卡片点击回调
     */
    public interface OnAdClickListener {
        void onClick();
    }

}
