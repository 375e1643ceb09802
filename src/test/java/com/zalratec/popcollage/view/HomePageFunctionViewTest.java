package com.zalratec.popcollage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.GifPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomePageFunctionViewTest {

    private static int indicator(HomePageFunctionView view, int index) {
        LinearLayout indicators = (LinearLayout) view.findViewById(R.id.function_viewpager_indicator);
        return shadowOf(((ImageView) indicators.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsBothFunctionPagesAndSlidesToTheSecondOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomePageFunctionView view = new HomePageFunctionView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) view.findViewById(R.id.function_viewpager);

        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(view.getPipGridView().isShown());
        assertEquals(R.id.start_page_gif_item, view.getGifGridView().getId());
        assertEquals(R.drawable.homepage_function_indicator_select, indicator(view, 0));
        assertFalse(GifPrefs.isFunctionPageSlid());
        AdPrefs.onHomePaused();

        view.startAutoSlide();
        shadowOf(Looper.getMainLooper()).idleFor(1200, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.homepage_function_indicator_select, indicator(view, 1));
        assertEquals(R.drawable.homepage_function_indicator_no_select, indicator(view, 0));
        assertTrue(GifPrefs.isFunctionPageSlid());

        pager.setCurrentItem(0);
        view.startAutoSlide();
        shadowOf(Looper.getMainLooper()).idleFor(1200, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
    }
}
