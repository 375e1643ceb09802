/*
 * A ViewPager with two fixed pages. Both pages are inflated once in init, and the adapter hands
 * out the same page instances each time it asks for them. The item views found on those pages are
 * exposed through getters so an owner can attach behaviour to them. onMeasure sizes the pager to
 * its tallest attached page instead of filling the height it is given.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalratec.pipcamera.R;

public class HomePageFunctionViewPager extends ViewPager {
    private Context mContext;

    private PagerAdapter pagerAdapter;

    private LinearLayout firstPage;
    private LinearLayout secondPage;

    private View pipItem;
    private View stickersItem;
    private View editorItem;
    private RelativeLayout adLayout;
    private View gifItem;



    public HomePageFunctionViewPager(Context context) {
        super(context);
        init(context);
    }

    public HomePageFunctionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        pagerAdapter = new FunctionPagerAdapter();

        // Inflated without a parent. The page is attached only when instantiateItem adds it to the
        // container.
        firstPage = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.start_page_function_first_layout, null, false);
        pipItem = firstPage.findViewById(R.id.start_page_pip_camera_item);
        stickersItem = firstPage.findViewById(R.id.start_page_stickers_item);
        editorItem = firstPage.findViewById(R.id.start_page_editor_item);
        adLayout = (RelativeLayout) firstPage.findViewById(R.id.grid_ad_layout);

        secondPage = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.start_page_function_second_layout, null, false);
        gifItem = secondPage.findViewById(R.id.start_page_gif_item);

        setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    // size the pager to the tallest page
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each attached child is measured with unbounded height so it reports its natural height.
        // With no attached children the height is 0.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        // For example, pages measuring 300 and 420 px give an exact height of 420.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    /**
     * Maps positions 0 and 1 to the prebuilt pages and returns null for any other value.
     */
    private LinearLayout getPage(int page) {
        LinearLayout layout = null;
        switch (page) {
            case 0:
                layout = firstPage;
                break;
            case 1:
                layout = secondPage;
                break;
        }
        return layout;
    }

    private class FunctionPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = getPage(position);

            // The same prebuilt page instance is added each time its position is instantiated.
            container.addView(page);
            return page;
        }

        @Override
        public int getCount() {
            // Fixed at 2, matching the positions getPage knows.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself serves as the key object.
            return view == (View) object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }


    public View getPipGirdView() {
        return pipItem;
    }

    public View getMakeupGirdView() {
        return stickersItem;
    }

    public View getDispatcherGirdView() {
        return editorItem;
    }

    public RelativeLayout getAdGirdView() {
        return adLayout;
    }

    public View getGifGirdView() {
        return gifItem;
    }
}
