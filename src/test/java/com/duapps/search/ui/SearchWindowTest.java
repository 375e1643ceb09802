package com.duapps.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.cache.NativeAd2;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.search.SearchResources;
import com.duapps.search.SearchTestSupport;
import com.duapps.search.ui.view.AdCardPagerAdapter;
import com.zalratec.pipcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchWindowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SearchTestSupport.reset();
    }

    private View root() {
        return SearchTestSupport.overlays(app).get(0);
    }

    @Test
    public void searchWordLoadsTheEngineResultInTheResultView() {
        Bundle args = new Bundle();
        args.putString("searchUrl", "https://search.yahoo.com/search?p=cats");
        args.putString("searchContentKey", "cats");
        new SearchWindow(app, args);

        FrameLayout container = (FrameLayout) root().findViewById(SearchResources.Id.container);
        WebView web = (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals("https://search.yahoo.com/search?p=cats", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineTheAdPanelIsShown() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new SearchWindow(app, new Bundle());

        FrameLayout container = (FrameLayout) root().findViewById(SearchResources.Id.container);
        assertEquals(app.getString(R.string.search_no_network), ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void searchAdControllerShowsTheLoadedAdsInThePager() throws Exception {
        DuNativeAd.putAd(71, new NativeAd(1, "dl", "Cam Plus", "Better photos", null, null, "Install", 4.5f, null));
        Bundle args = new Bundle();
        args.putInt("searchSidKey", 71);
        new SearchWindow(app, args);
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) root().findViewById(SearchResources.Id.ad_view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 800);
        TextView title = (TextView) pager.findViewById(SearchResources.Id.ad_title);
        assertEquals("Cam Plus", title.getText().toString());
    }

    @Test
    public void withTwoAdsTheCurrentCardStillTakesTaps() {
        final int[] clicks = {0};
        AdCardPagerAdapter adapter = new AdCardPagerAdapter(app);
        adapter.setClickListener(new AdCardPagerAdapter.OnAdClickListener() {
            @Override
            public void onClick() {
                clicks[0]++;
            }
        });
        List<NativeAd2> ads = new ArrayList<NativeAd2>();
        ads.add(new NativeAd(1, "dl", "A", "a", null, null, "Install", 4f, null));
        ads.add(new NativeAd(1, "dl", "B", "b", null, null, "Install", 4f, null));
        adapter.setAds(ads);
        FrameLayout pages = new FrameLayout(app);
        View current = (View) adapter.instantiateItem(pages, 1);
        adapter.instantiateItem(pages, 3);
        adapter.setPrimaryItem(pages, 1, current);
        current.performClick();
        assertEquals(1, clicks[0]);
    }
}
