/*
 * Builds the panel shown under the search bar: a hotwords area and, when the ad switch is
 * positive, a pager of native ad cards. Both are requested at once, with a loading dialog shown
 * until results arrive. The callbacks share the flags adLoaded, adFailed and hotwordsLoaded. Once
 * both the ad side and the hotwords have failed, a failure page with a reload button is posted
 * onto the main thread. The reloading flag stops that page from being posted twice and blocks ad
 * requests until the reload button clears the flags and starts both requests again.
 */
package com.duapps.search.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.Logger;
import com.duapps.ad.base.NetworkUtil;
import com.duapps.ad.entity.cache.NativeAd2;
import com.duapps.search.SearchResources;
import com.duapps.search.internal.callback.HotwordsListener;
import com.duapps.search.internal.data.HotwordsManager;
import com.duapps.search.internal.stats.SearchStats;
import com.duapps.search.internal.util.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 占位广告控制
 *
 */
public class SearchAdController {

    private static final String TAG = SearchAdController.class.getSimpleName();

    private Context mAppContext;
    private DuNativeAd nativeAd;
    /**
     * Read once in the constructor. Zero or less means no ad is requested and the ad side counts
     * as failed from the start.
     */
    private int adSwitch;
    private String sourceTag;
    private int sid;
    /**
     * Collects every ad delivered by onAdLoaded. The same list object is handed to the adapter.
     */
    private List<NativeAd2> ads = new ArrayList<NativeAd2>();
    private ViewGroup parentView;
    private AdCardPagerAdapter adapter;
    private boolean adLoaded;
    /**
     * Set true only in onHotwordsFailed and false on success, so in the failure checks it marks
     * that the hotwords failed.
     */
    private boolean hotwordsLoaded;
    private boolean adFailed;
    private int adMargin;
    /**
     * Set by reload() and cleared by the reload button. While it is true, no second failure page
     * is posted and createView sends no ad request.
     */
    private volatile boolean reloading;
    private View blackBg;
    private RelativeLayout failedLayout;
    private TextView reloadButton;
    private RelativeLayout contentLayout;
    private SearchViewFixedViewPager viewPager;
    private LoadingCancelListener loadingCancelListener;
    private FrameLayout buzzContainer;
    private SearchLoadingDialog loadingDialog;
    private long requestStartTime;
    private SearchCallback searchCallback;
    private AdCardPagerAdapter.OnAdClickListener adClickListener;
    // 缓存启动时间用于统计耗时
    private long mStartTime = 0;
    /**
     * Runs mRunnable on the main thread. Each post first clears all pending messages, so at most
     * one failure page is queued.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // 搜索关键词点击回调
    private SuggestionClickListener suggestionListener = new SuggestionClickListener() {

        @Override
        public void onSuggestionClick(String suggestion, String text, String tag) {
            SearchStats.getInstance(mAppContext.getApplicationContext()).reportHotwordClick(tag);
            if (searchCallback != null) {
                searchCallback.onKeywordSelected(suggestion);
            }
            // Writes into the search box under parentView, so createView must have run first.
            EditText mQueryTextView = (EditText) parentView.findViewById(SearchResources.Id.search_edit_text);
            mQueryTextView.setText(text);
        }

    };

    // 请求失败后显示重新加载页面的Runnable
    Runnable mRunnable = new Runnable() {
        public void run() {
            reload();
        }
    };

    // 热词回调
    private HotwordsListener hotwordsCallback = new HotwordsListener() {
        @Override
        public void onHotwordsLoaded(List<TextView> items) {
            hotwordsLoaded = false;
            SearchStats.getInstance(mAppContext.getApplicationContext())
                    .reportLoadTime("searchBuzz", "200", SystemClock.elapsedRealtime() - mStartTime);
            Logger.d(TAG, "hotwordsLoaded");
            final SearchHotwordsView hotwords = new SearchHotwordsView(mAppContext, suggestionListener, items);
            // The hotwords view is built here but attached in a post to the main looper, so the
            // container changes run on the main thread whichever thread delivers the result.
            Handler handler = new Handler(mAppContext.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    buzzContainer.removeAllViews();
                    buzzContainer.addView(hotwords);
                    buzzContainer.setVisibility(View.VISIBLE);
                    dismissLoading();
                }
            });
            String buzzTag = HotwordsManager.getInstance(mAppContext.getApplicationContext()).getBuzzTag();
            SearchStats.getInstance(mAppContext.getApplicationContext()).reportHotwordsShow(buzzTag);
        }

        @Override
        public void onHotwordsFailed(int errorCode) {
            SearchStats.getInstance(mAppContext.getApplicationContext())
                    .reportLoadTime("searchBuzz", errorCode + "", SystemClock.elapsedRealtime() - mStartTime);
            hotwordsLoaded = true;
            // The page appears only if the ad side has failed too. The ad onError path makes the
            // mirror check, so whichever failure comes second shows the page.
            if (adFailed && !reloading) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(mRunnable);
            }
        }
    };

    /**
     * args supplies sidKey and sourceTagKey. The native ad for that sid and the adapter are
     * created once here and reused across reloads.
     */
    public SearchAdController(Context context, Bundle args) {
        mAppContext = context.getApplicationContext();
        sourceTag = args.getString("sourceTagKey");
        sid = args.getInt("sidKey");
        nativeAd = new DuNativeAd(mAppContext.getApplicationContext(), sid);
        adapter = new AdCardPagerAdapter(mAppContext);
        adSwitch = ConfigManager.getAdSwitch(mAppContext.getApplicationContext());
    }

    public void setSearchCallback(SearchCallback callback) {
        searchCallback = callback;
    }

    /**
     * 创建全局buzz与卡片浏览View
     * @param parent 搜索点击View根布局
     * @return 全局buzz与卡片浏览View
     */
    public View createView(ViewGroup parent) {
        parentView = parent;
        LayoutInflater inflater = LayoutInflater.from(mAppContext);
        ViewGroup adView = (ViewGroup) inflater.inflate(SearchResources.Layout.du_search_ad_fragment_layout, null);
        contentLayout = (RelativeLayout) adView.findViewById(SearchResources.Id.ad_layout);

        // With no callback and no network, nothing is built and null is returned. With a callback
        // set, the panel is built even when offline.
        if (searchCallback != null || NetworkUtil.isNetworkAvailable(mAppContext.getApplicationContext())) {
            requestStartTime = SystemClock.elapsedRealtime();
            buzzContainer = (FrameLayout) adView.findViewById(SearchResources.Id.search_buzz_card);
            loadHotwords();

            if (adSwitch > 0) {
                viewPager = (SearchViewFixedViewPager) adView.findViewById(SearchResources.Id.ad_view_pager);
                adMargin = mAppContext.getResources().getDimensionPixelSize(SearchResources.Dimen.yahoo_ad_card_margin);
                // Ads already held from an earlier load are shown at once instead of being
                // requested again.
                if (ads.size() > 0) {
                    showAds();
                } else {
                    ConfigManager.getAdSwitch(mAppContext.getApplicationContext());
                    if (ads.size() > 0) {
                        showAds();
                    } else {
                        nativeAd.setMobulaAdListener(new DuAdListener() {
                            @Override
                            public void onError(DuNativeAd duNativeAd, AdError adError) {
                                SearchStats.getInstance(mAppContext.getApplicationContext())
                                        .reportLoadTime("nativeAd", adError.getErrorCode() + "", SystemClock.elapsedRealtime() - requestStartTime);
                                adLoaded = false;
                                adFailed = true;
                                Logger.d(TAG, "Ad onError : " + adError.getErrorCode());
                                // The failure page is posted only if the hotwords already failed;
                                // otherwise onHotwordsFailed posts it later.
                                if (hotwordsLoaded && !reloading) {
                                    mHandler.removeCallbacksAndMessages(null);
                                    mHandler.post(mRunnable);
                                }
                            }

                            @Override
                            public void onClick(DuNativeAd duNativeAd) {

                            }

                            @Override
                            public void onAdLoaded(DuNativeAd duNativeAd) {
                                SearchStats.getInstance(mAppContext.getApplicationContext())
                                        .reportLoadTime("nativeAd", "200", SystemClock.elapsedRealtime() - requestStartTime);
                                adLoaded = true;
                                adFailed = false;
                                Logger.d(TAG, "onAdLoaded");
                                // Each delivered ad is appended, so the number of cards grows with
                                // every successful load.
                                ads.add(duNativeAd.getDuAdData());
                                showAds();
                            }
                        });
                        // While the failure page is up, no request is sent here; the reload button
                        // sends it instead.
                        if (!reloading) {
                            nativeAd.load();
                            // The start time is reset after load(), so the reported load time
                            // counts from this request.
                            requestStartTime = SystemClock.elapsedRealtime();
                            SearchStats.getInstance(mAppContext.getApplicationContext()).reportAdRequest();
                        }
                    }
                }
            } else {
                // With ads switched off, a hotwords failure on its own is enough to show the
                // failure page.
                adFailed = true;
            }

            blackBg = adView.findViewById(SearchResources.Id.black_bg);
            // Tapping the dim background hides it and resets the search bar's focus.
            blackBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d(TAG, "mAdBg onClick");
                    blackBg.setVisibility(View.GONE);
                    DuSearchView searchView = (DuSearchView) parentView.findViewById(SearchResources.Id.du_search_bar);
                    searchView.resetSearchFocus();
                }
            });

            DuSearchView searchView = (DuSearchView) parentView.findViewById(SearchResources.Id.du_search_bar);
            // Each new panel starts with an empty search box.
            searchView.clearSearchText();
            return adView;

        } else {
            // 未设置回调且无网络时，此处返回null
            return null;
        }
    }

    /**
     * 请求搜索联想
     */
    private void loadHotwords() {
        // 若广告还未加载，显示loading动画
        if (!adLoaded) {
            // The dialog is skipped when ads have already arrived, because their cards are already
            // showing.
            showLoading(SearchResources.Strings.search_loading_message);
        }
        // 失败页面都要去掉
        if (failedLayout != null) {
            failedLayout.setVisibility(View.GONE);
        }

        // The shared hotwords manager gets the source tag before the request. The results come
        // back through hotwordsCallback.
        HotwordsManager.getInstance(mAppContext).setSourceTag(sourceTag);
        HotwordsManager.getInstance(mAppContext).requestHotwords(hotwordsCallback);
    }

    /**
     * 显示 Loading 对话框
     */
    protected void showLoading(int resID) {
        // The dialog is created once and reused. Cancelling it calls loadingCancelListener when
        // one is set.
        if (loadingDialog == null) {
            loadingDialog = new SearchLoadingDialog(mAppContext);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (loadingCancelListener != null) {
                        loadingCancelListener.cancel();
                    }
                }
            });
        }
        loadingDialog.setLoadingText(resID);
        // The controller holds only the application context, which has no activity window, so the
        // dialog window is given the TYPE_PHONE overlay type.
        loadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        loadingDialog.show();
    }

    /**
     * 关闭 Loading 对话框
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Any exception from dismiss is caught and only logged.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                if (Logger.isLogEnabled()) {
                    Logger.e(TAG, "Dismiss loading dialog exception : " + e.toString());
                }
            }
        }
    }

    /**
     * 请求失败，显示加载失败页面
     */
    private void reload() {
        // Set first, so callbacks that arrive in the meantime do not post a second failure page.
        reloading = true;
        dismissLoading();
        SearchStats.getInstance(mAppContext.getApplicationContext()).reportLoadFailedShow();
        LayoutInflater inflater = LayoutInflater.from(mAppContext);
        // A fresh failure layout is inflated on every call and added over the content.
        // loadHotwords hides the one stored last.
        failedLayout = (RelativeLayout) inflater.inflate(SearchResources.Layout.search_loading_failed_layout, null);
        reloadButton = (TextView) failedLayout.findViewById(SearchResources.Id.search_reload);
        blackBg = failedLayout.findViewById(SearchResources.Id.black_bg);
        blackBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Logger.isLogEnabled()) {
                    Logger.d(TAG, "mAdBg onClick");
                }
                blackBg.setVisibility(View.GONE);
                DuSearchView searchView = (DuSearchView) parentView.findViewById(SearchResources.Id.du_search_bar);
                searchView.resetSearchFocus();
            }
        });
        contentLayout.addView(failedLayout);
        // The button clears all flags before requesting again, so the next pair of failures can
        // show the page once more. When offline, searchCallback is told instead.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchStats.getInstance(mAppContext.getApplicationContext()).reportReloadClick();
                if (NetworkUtil.isNetworkAvailable(mAppContext.getApplicationContext())) {
                    adLoaded = false;
                    hotwordsLoaded = false;
                    adFailed = false;
                    reloading = false;
                    if (adSwitch > 0) {
                        // 请求卡片广告
                        nativeAd.load();
                    } else {
                        adFailed = true;
                    }
                    // 请求搜索联想
                    loadHotwords();
                } else {
                    searchCallback.onNoNetwork();
                }
            }
        });
    }

    /**
     * 显示广告卡片
     */
    private void showAds() {
        // Marking ads as loaded stops a later loadHotwords from showing the loading dialog.
        adLoaded = true;
        dismissLoading();
        adapter.setAds(ads);
        // 预览模式显示居中
        if (ads.size() == 1) {
            // A single card is inset by adMargin on both sides and centred. With several cards,
            // only the left inset is kept, so the next card shows on the right.
            viewPager.setPadding(adMargin, 0, adMargin, 0); // 调整卡片在viewpager中位置（居中显示）
        } else {
            viewPager.setPadding(adMargin, 0, 0, 0); // 调整卡片在viewpager中位置
        }
        // The adapter is set again each time its data changes, and the pager then starts at
        // position 0.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, false);
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        // Destroying also cancels any pending failure-page post and closes the loading dialog.
        nativeAd.destroy();
        mHandler.removeCallbacks(mRunnable);
        dismissLoading();
        adClickListener = null;
    }

    /**
     * 设置取消Loading的回调
     * @param listener 取消Loading接口
     */
    public void setLoadingCancelListener(LoadingCancelListener listener) {
        this.loadingCancelListener = listener;
    }

    /**
     * 卡片点击回调
     * @param listener 卡片点击回调
     */
    public void setOnAdClickListener(AdCardPagerAdapter.OnAdClickListener listener) {
        // adapter is created in the constructor, so the listener is passed to the card adapter.
        if (adapter != null) {
            adapter.setClickListener(listener);
        }
    }

    /**
     * onNoNetwork is called when reload is pressed while offline; onKeywordSelected receives the
     * suggestion that was tapped.
     */
    public interface SearchCallback {
        void onNoNetwork();

        void onKeywordSelected(String keyword);
    }

    /**
     * 取消Loading接口
     */
    public interface LoadingCancelListener {
        void cancel();
    }
}
