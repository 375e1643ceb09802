/*
 * Runs a full-screen overlay search UI whose whole setup happens in the constructor. The
 * constructor reads the arguments, registers connectivity and close receivers, adds the window,
 * and then picks its content: a SearchAdController panel when online without a preset query, a
 * results view when both a URL and query are given, or an AdPanel when offline. The connectivity
 * receiver later swaps the offline panel for the search panel. A back press clears search focus,
 * then steps back through results, then closes. destroy() tears everything down and shows the
 * float window again if it is hidden.
 */
package com.duapps.search.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.duapps.ad.base.Logger;
import com.duapps.search.SearchResources;
import com.duapps.search.internal.core.FloatWindowManager;
import com.duapps.search.internal.data.HotwordsManager;
import com.duapps.search.internal.data.SearchEngineManager;
import com.duapps.search.internal.stats.SearchStats;
import com.duapps.ad.base.NetworkUtil;
import com.duapps.search.ui.view.AdCardPagerAdapter;
import com.duapps.search.ui.view.AdPanel;
import com.duapps.search.ui.view.DuSearchView;
import com.duapps.search.ui.view.SearchAdController;
import com.duapps.search.ui.view.SearchResultView;

public class SearchWindow {
    private WindowManager.LayoutParams layoutParams;
    private WindowManager mWindowManager;
    private FrameLayout searchRoot;
    private FrameLayout rootView;
    private FrameLayout contentContainer;
    private DuSearchView searchBar;
    private SearchResultView webResultView;
    private ViewGroup resultContainer;
    private SearchAdController searchPanel;
    private AdPanel adPanel;
    private BroadcastReceiver networkReceiver;
    private BroadcastReceiver closeReceiver;
    private Context mAppContext;
    /**
     * Registering for the sticky connectivity broadcast delivers the current state at once. That
     * first delivery only sets this flag, so only later changes to online build the search panel.
     */
    private boolean networkReady;
    private long lastBackTime;
    private View searchPanelView;
    private View adPanelView;
    /**
     * Static, so a constructor called while another window is showing builds nothing and leaves
     * that object with null fields.
     */
    private static boolean sShowing = false;
    /**
     * Starts as "", but a Bundle without the tag key replaces it with null.
     */
    private String sourceTag = "";
    /**
     * Static flag set by FloatSettingWindow.show(); it is cleared by the next back event or by
     * destroy().
     */
    private static boolean ignoreBackKey;

    private String searchUrl;
    private String searchContent;
    /**
     * Zero when the Bundle has no "searchSidKey".
     */
    private int searchSid;

    /**
     * Passed to the search panel so that an ad click closes the whole window.
     */
    private AdCardPagerAdapter.OnAdClickListener closeListener = new AdCardPagerAdapter.OnAdClickListener() {

        @Override
        public void onClick() {
            destroy();
        }
    };

    /**
     * Cancelling the panel's loading state also closes the window.
     */
    private SearchAdController.LoadingCancelListener cancelListener = new SearchAdController.LoadingCancelListener() {

        @Override
        public void cancel() {
            destroy();
        }
    };

    private SearchAdController.SearchCallback
            searchCallback = new SearchAdController.SearchCallback() {

        @Override
        public void onKeywordSelected(String keyword) {
            // Keywords chosen in the panel go through the same path as items picked in the search
            // bar, both with URL type 2.
            loadSearchUrl(keyword, 2);
        }

        @Override
        public void onNoNetwork() {
            // Creates the ad panel and its view lazily; the adPanelView check keeps a repeated
            // offline callback from adding the view twice.
            if (adPanel == null) {
                adPanel = new AdPanel(mAppContext);
            }
            if (adPanelView == null) {
                adPanelView = adPanel.createView(searchRoot);
                contentContainer.addView(adPanelView);
            }
        }
    };

    public SearchWindow(Context context, Bundle args) {
        if (!sShowing) {
            // Claimed before any views are built; destroy releases it, as does a failure to add
            // the window.
            sShowing = true;
            if (args != null) {
                // Keys read here match the ones loadSearchUrl() writes for the results view; a
                // missing string reads as null.
                sourceTag = args.getString("searchSourceTagKey");
                searchUrl = args.getString("searchUrl");
                searchContent = args.getString("searchContentKey");
                searchSid = args.getInt("searchSidKey");
                Logger.d("SearchWindow", "sid : " + searchSid);
            }
            mAppContext = context.getApplicationContext();
            registerNetworkReceiver();
            registerCloseReceiver();
            mWindowManager = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            layoutParams.type = LayoutParams.TYPE_PHONE;
            layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                layoutParams.flags |= LayoutParams.FLAG_HARDWARE_ACCELERATED;
            }
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            LayoutInflater inflate = LayoutInflater.from(mAppContext);
            searchRoot = (FrameLayout) inflate.inflate(
                    SearchResources.Layout.du_search_fragment_activity, null);
            searchBar = (DuSearchView) searchRoot.findViewById(SearchResources.Id.du_search_bar);
            searchBar.setOnSearchBarOnFocusListener(new DuSearchView.SearchBarFocusListener() {

                // The "black_bg" view is shown while the search bar has focus and hidden when it
                // loses focus; the lookup is skipped if the layout lacks it.
                @Override
                public void onSearchBarFocusChanged(boolean hasFocus) {
                    if (searchRoot.findViewById(SearchResources.Id.black_bg) != null) {
                        if (hasFocus) {
                            searchRoot.findViewById(SearchResources.Id.black_bg).setVisibility(View.VISIBLE);
                        } else {
                            searchRoot.findViewById(SearchResources.Id.black_bg).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
            searchBar.setOnSearchItemClickListener(new DuSearchView.SearchItemClickListener() {

                @Override
                public void onSearchItemClick(String itemData) {
                    Logger.d("SearchWindow", "onSearchItemClick");
                    loadSearchUrl(itemData, 2);
                }
            });
            searchBar.setSourceTag(sourceTag);
            contentContainer = (FrameLayout) searchRoot
                    .findViewById(SearchResources.Id.container);

            // The show is reported before the window is added, so it is counted even when adding
            // fails.
            SearchStats.getInstance(mAppContext).reportWindowShow();

            rootView = new FrameLayout(mAppContext) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        // One back event is consumed by the ignore flag and passed on unhandled,
                        // and the flag resets afterwards.
                        if (ignoreBackKey) {
                            ignoreBackKey = false;
                            return super.dispatchKeyEvent(event);
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        // Key-up and repeat events, and back presses within 500 ms of the last
                        // handled one, are passed on without acting again.
                        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() > 0
                                || currentTimeMillis - lastBackTime < 500) {
                            return super.dispatchKeyEvent(event);
                        }
                        lastBackTime = currentTimeMillis;
                        // Priority order: clear search focus first, then navigate results, and
                        // only then close; the first two return false without passing the event
                        // on.
                        if (searchBar.isSearchFocused()) {
                            searchBar.resetSearchFocus();
                            return false;
                        }
                        if (webResultView != null && resultContainer != null) {
                            // When the web view has no page to go back to, the results container
                            // is removed and nulled, so the next loadSearchUrl() builds a fresh
                            // one.
                            if (!webResultView.goBack()) {
                                contentContainer.removeView(resultContainer);
                                resultContainer = null;
                            }
                            return false;
                        }
                        destroy();
                    }
                    return super.dispatchKeyEvent(event);
                }
            };
            rootView.addView(searchRoot);
            // If adding the window fails, both receivers are unregistered and the static flag is
            // released, so a new SearchWindow can be created, and the exception is rethrown.
            try {
                mWindowManager.addView(rootView, layoutParams);
            } catch (RuntimeException e) {
                mAppContext.unregisterReceiver(networkReceiver);
                networkReceiver = null;
                mAppContext.unregisterReceiver(closeReceiver);
                closeReceiver = null;
                rootView = null;
                sShowing = false;
                throw e;
            }
            if (NetworkUtil.isNetworkAvailable(mAppContext)) {
                // Both the URL and the query must be non-empty to open results directly; if either
                // is missing, the search panel is shown.
                if (TextUtils.isEmpty(searchUrl) || TextUtils.isEmpty(searchContent)) {
                    if (searchPanel == null) {
                        Bundle args1 = new Bundle();
                        args1.putString("sourceTagKey", sourceTag);
                        args1.putInt("sidKey", searchSid);
                        searchPanel = new SearchAdController(mAppContext, args1);
                        searchPanelView = searchPanel.createView(searchRoot);
                        // When the panel returns no view, nothing is added and none of the
                        // callbacks are attached.
                        if (searchPanelView != null) {
                            contentContainer.addView(searchPanelView);
                            searchPanel.setSearchCallback(searchCallback);
                            searchPanel.setLoadingCancelListener(cancelListener);
                            searchPanel.setOnAdClickListener(closeListener);
                        }
                    } else {
                        searchPanel.setSearchCallback(searchCallback);
                    }
                } else {
                    searchBar.setCurrentSearchContent(searchContent);
                    loadSearchUrl(searchUrl, 2);
                }
            } else {
                // Offline start: an ad panel fills the content area until the connectivity
                // receiver sees the network.
                adPanel = new AdPanel(mAppContext);
                adPanelView = adPanel.createView(searchRoot);
                if (adPanelView != null) {
                    contentContainer.addView(adPanelView);
                }
            }
        }
    }

    /**
     * 注册网络状态的监听
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Acts only on broadcasts after the first one and only when the network is
                // available. It dismisses any ad panel and builds the search panel once, since
                // searchPanel is checked for null.
                if (networkReady && NetworkUtil.isNetworkAvailable(context)) {
                    if (adPanel != null) {
                        adPanel.dismiss();
                    }
                    if (searchPanel == null) {
                        Bundle args = new Bundle();
                        args.putString("sourceTagKey", sourceTag);
                        args.putInt("sidKey", searchSid);
                        searchPanel = new SearchAdController(mAppContext, args);
                        searchPanelView = searchPanel.createView(searchRoot);
                        if (searchPanelView != null) {
                            contentContainer.addView(searchPanelView);
                            searchPanel.setSearchCallback(searchCallback);
                            searchPanel.setLoadingCancelListener(cancelListener);
                            searchPanel
                                    .setOnAdClickListener(closeListener);
                        }
                    }
                }
                networkReady = true;
            }
        };
        mAppContext.registerReceiver(networkReceiver, filter);
    }

    /***
     * 注册home广播的接收者
     */
    private void registerCloseReceiver() {
        IntentFilter closeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null
                            && (reason.equals("homekey") || reason.equals("recentapps"))) {
                        if (sShowing) {
                            destroy();
                        }
                    }
                }
            }
        };
        mAppContext.registerReceiver(closeReceiver, closeFilter);
    }

    /**
     * 销毁自己，同时删除观察者
     */
    protected void destroy() {
        // Receivers are unregistered only when their fields are non-null. The shared hot-word and
        // search-engine managers are released on every call.
        sShowing = false;
        if (mWindowManager != null && rootView != null) {
            mWindowManager.removeView(rootView);
            rootView = null;
        }
        if (networkReceiver != null) {
            mAppContext.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (searchBar != null) {
            searchBar.onDestroy();
        }
        HotwordsManager.getInstance(mAppContext).destroy();
        SearchEngineManager.getInstance(mAppContext).release();
        if (closeReceiver != null) {
            mAppContext.unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        if (adPanel != null) {
            adPanel.dismiss();
        }

        if (searchPanel != null) {
            // The ad click listener is cleared before loading is dismissed and the panel
            // destroyed.
            searchPanel.setOnAdClickListener((AdCardPagerAdapter.OnAdClickListener) null);

            searchPanel.dismissLoading();
            searchPanel.destroy();
        }
        // Resets the flag that FloatSettingWindow may have left set, so the next window handles
        // back normally.
        ignoreBackKey = false;
        // Closing this window brings the float search window back when it is not already showing.
        if (!FloatWindowManager.isShowing()) {
            FloatWindowManager.getInstance(mAppContext).show(null);
        }
    }

    /**
     * 隐藏搜索组建，显示搜索结果
     *
     * @param url
     */
    private void loadSearchUrl(String url, int urlType) {
        // The first call creates the results view with the URL in its arguments and adds it to the
        // content area; later calls load the URL into the existing view. After back removes the
        // container, the next call creates it again.
        if (webResultView == null) {
            webResultView = new SearchResultView(mAppContext);
        }
        if (resultContainer == null) {
            Bundle args = new Bundle();
            args.putString("searchUrl",
                    url);
            args.putInt("searchUrlType", urlType);
            args.putString("searchSourceTagKey", sourceTag);
            resultContainer = webResultView.createView(searchRoot,
                    args);
            contentContainer.addView(resultContainer);
        } else {
            webResultView.loadUrl(url);
        }
    }

    /**
     * Called by FloatSettingWindow.show() so that this window's next back event is passed on
     * without acting.
     */
    public static void setIgnoreBackKey(boolean ignore) {
        ignoreBackKey = ignore;
    }
}
