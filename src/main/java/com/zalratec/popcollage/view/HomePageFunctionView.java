/*
 * Inflates a two-page function pager together with a row of two indicator dots. The page-change
 * callback keeps the dots in step with the current page and reports which page is shown.
 * startAutoSlide can move the pager to the second page once, 1200 ms later. It is blocked by
 * launch-state prefs, by an earlier slide and by any touch on the pager, which a touch listener
 * records in userTouched. The grid getters forward to the pager's page item views.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.utils.EventReporter;
import com.zalratec.popcollage.utils.GifPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFunctionView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private Context mContext;

    private LinearLayout indicatorContainer;
    private HomePageFunctionViewPager viewPager;
    private ImageView[] indicators;

    /**
     * Set by the first touch on the pager and never cleared. It blocks auto-slide from then on.
     */
    private boolean userTouched = false;


    public HomePageFunctionView(Context context) {
        super(context);
        init(context);
    }

    public HomePageFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageFunctionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.start_page_function_view_page_with_indicator, this);

        indicatorContainer = (LinearLayout) findViewById(R.id.function_viewpager_indicator);
        viewPager = (HomePageFunctionViewPager) findViewById(R.id.function_viewpager);

        initIndicators();

        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTouched = true;
                // Returning false still lets the pager handle the touch as a swipe.
                return false;
            }
        });
    }

    public void reportShow() {
        // Reported 1-based; for example, page 0 is sent as "1".
        final int item = viewPager.getCurrentItem() + 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("num", String.valueOf(item));
            EventReporter.reportJson("sfpk", jsonObject);
        } catch (JSONException e1) {
        }
    }

    private void initIndicators() {
        // Two dots, matching the pager's two pages.
        indicators = new ImageView[2];
        for (int i = 0; i < indicators.length; i++) {
            ImageView imageView = new ImageView(mContext);
            int size = mContext.getResources().getDimensionPixelSize(R.dimen.start_page_function_view_page_indicator_size);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(size, size);
            // These margins are raw pixels, not dimension resources.
            layoutParams.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(layoutParams);

            // The first dot starts selected, matching the pager's initial page 0.
            if (i == 0) {
                imageView.setImageResource(R.drawable.homepage_function_indicator_select);
            } else {
                imageView.setImageResource(R.drawable.homepage_function_indicator_no_select);
            }

            indicators[i] = imageView;
            indicatorContainer.addView(imageView);
        }
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The modulo keeps the index inside the dot array, so with two dots it is 0 or 1.
        position = position % indicators.length;
        for (int i = 0, size = indicators.length; i < size; i++) {
            if (i == position) {
                indicators[i].setImageResource(R.drawable.homepage_function_indicator_select);
            } else {
                indicators[i].setImageResource(R.drawable.homepage_function_indicator_no_select);
            }
        }
        // Reaching the last page marks the pages as slid, so later startAutoSlide calls return
        // early.
        if (position == indicators.length - 1) {
            GifPrefs.markFunctionPageSlid();
        }
        reportShow();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public View getPipGridView() {
        return viewPager.getPipGirdView();
    }

    public View getMakeupGridView() {
        return viewPager.getMakeupGirdView();
    }

    public View getDispatcherGridView() {
        return viewPager.getDispatcherGirdView();
    }

    public RelativeLayout getAdGridView() {
        return viewPager.getAdGirdView();
    }

    public View getGifGridView() {
        return viewPager.getGifGirdView();
    }

    public void startAutoSlide() {
        // && binds tighter than ||. The method returns on a first launch whose count is not 2,
        // after an earlier slide, or after a touch. For example, a first launch with count 2 and
        // no slide or touch goes on to schedule.
        if (GifPrefs.isFirstLaunch() && (GifPrefs.getLaunchCount() != 2) || GifPrefs.isFunctionPageSlid() || userTouched) {
            return;
        }
        // The pages are marked as slid before the runnable runs. A touch during the delay
        // therefore still prevents any later retry.
        GifPrefs.markFunctionPageSlid();
        viewPager.postDelayed(autoSlideRunnable, 1200);
    }

    // moves to the second page once unless the user already touched the pager
    private Runnable autoSlideRunnable = new Runnable() {
        @Override
        public void run() {
            // A touch during the 1200 ms delay cancels the move. Either way, any copies of this
            // runnable still pending are removed.
            if (userTouched) {
                viewPager.removeCallbacks(this);
            } else {
                viewPager.setCurrentItem(1);
                viewPager.removeCallbacks(this);
            }
        }
    };
}
