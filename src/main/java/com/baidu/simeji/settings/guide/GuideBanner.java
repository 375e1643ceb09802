/*
 * Shows a looping, self-advancing pager of guide images with a caption below and a row of dot
 * indicators. The stored "key_guid_theme" preference (default 2) picks one of two matching image
 * and caption arrays during inflation, and the adapter, the dot loop and the page listener all
 * read the chosen pair. When there is more than one image, the adapter reports Integer.MAX_VALUE
 * pages and maps each position back by modulo. A StoppableRunnable on the view's Handler moves to
 * the next page once 3 seconds have passed since lastSwitchTime. Page selection resets that time,
 * dragging pauses the chain and detaching stops it.
 */
package com.baidu.simeji.settings.guide;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.baidu.simeji.preferences.PrefHelper;
import com.baidu.simeji.widget.StoppableRunnable;
import com.keyboard.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuideBanner extends RelativeLayout {

    private ViewPager viewPager;

    private ImageView bgImage;

    /**
     * Stays empty until inflateViews picks a theme, and getRealCount, the dots and the modulo
     * mapping all depend on its length.
     */
    private int[] bgResources = new int[] {};

    private int[] themeOneBgResources = new int[] {R.drawable.guide_emoji, R.drawable.guide_gif_input, R.drawable.guide_auto_correction, R.drawable.guide_voice_input};
    private int[] themeTwoBgResources = new int[] {R.drawable.ic_guide_bg1, R.drawable.ic_guide_bg2};

    private int[] themeOneTextResources = new int[]{R.string.keyboard_guide_colorful_emoji, R.string.keyboard_guide_gif_input,
            R.string.keyboard_guide_auto_correction, R.string.keyboard_guide_voice_input};
    private int[] themeTwoTextResources = new int[]{R.string.keyboard_guide_colorful_emoji, R.string.keyboard_guide_auto_correction};
    private int[] textResources = new int[] {};

    private List<ImageView> indicatorViews;
    private TextView belowText;
    private GuideBannerAdapter adapter;
    /**
     * Time of the last page change; the autoplay runnable waits until 3000 ms have passed since
     * this moment.
     */
    protected long lastSwitchTime;
    private boolean isAutoPlay;

    private Handler mHandler = new Handler();

    /**
     * Reposts itself as long as it is not stopped and isAutoPlay is set. Example: if the page
     * changed 1200 ms ago, diff is 1200, so it does not advance and runs again in 1800 ms. If diff
     * is 3500, it advances one page and runs again in 3000 ms.
     */
    private StoppableRunnable autoPlayRunnable = new StoppableRunnable() {
        @Override
        public void run() {
            if (!isStopped()) {
                if (isAutoPlay) {
                    long delay = 3000;
                    long current = System.currentTimeMillis();
                    long diff = current - lastSwitchTime;
                    // With one image or none it never advances, but it still reschedules itself.
                    if (viewPager != null && adapter != null && adapter.getRealCount() > 1) {
                        if (diff >= delay) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    }

                    long scheduledDelay = (diff >= delay) ? delay : delay - diff;
                    mHandler.postDelayed(this, scheduledDelay);
                }
            }
        }
    };
    private int mTheme;

    private Context mContext;

    public GuideBanner(Context context) {
        this(context, null);
    }

    public GuideBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        indicatorViews = new ArrayList<>();
        inflateViews();
    }

    private void inflateViews() {
        // Passing true attaches the inflated layout to this view, so the ids below are looked up
        // inside the banner.
        View content = LayoutInflater.from(mContext).inflate(R.layout.layout_guide_banner, this, true);
        viewPager = (ViewPager) content.findViewById(R.id.guide_view_pager);
        belowText = (TextView) content.findViewById(R.id.guide_text_below);
        LinearLayout dots = (LinearLayout) content.findViewById(R.id.guide_dots);
        // Only the value 1 selects theme one; any other stored value gets the two-image theme.
        mTheme = PrefHelper.getInt(getContext(), "key_guid_theme", 2);
        bgResources = mTheme == 1 ? themeOneBgResources : themeTwoBgResources;
        textResources = mTheme == 1 ? themeOneTextResources : themeTwoTextResources;

        // Builds one dot per image, which gives four dots for theme one and two for theme two.
        for (int i = 0, len = bgResources.length; i < len; i++) {
            ImageView dot = new ImageView(mContext);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, narrower on the exact widths that isLowResolutionDevice
            // matches.
            if (isLowResolutionDevice()) {
                layoutParams.rightMargin = 10;
                layoutParams.leftMargin = 10;
            } else {
                layoutParams.rightMargin = 18;
                layoutParams.leftMargin = 18;
            }
            dots.addView(dot, layoutParams);
            indicatorViews.add(dot);

            // Runs on every pass but always shows the first caption; if there are no images the
            // loop body never runs.
            setGuideBelowTextView(0);

            if (mTheme == 1) {
                content.findViewById(R.id.guide_bannner_layout).setBackgroundResource(R.drawable.bg_guide_enable_theme_a);
                // Dot 0 gets the selected image and the others get the unselected one, matching
                // the first page shown.
                setIndicatorImage(i, 0, dot, R.drawable.guide_indicator_select_a, R.drawable.guide_indicator_no_select_a);
            } else {
                setIndicatorImage(i, 0, dot, R.drawable.guide_indicator_select_b, R.drawable.guide_indicator_no_select_b);
            }
        }

        adapter = new GuideBannerAdapter(getContext());

        int count = adapter.getRealCount();

        // With no images, the whole banner is hidden but keeps its space, and the pager is removed
        // from layout.
        setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        viewPager.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

        viewPager.setAdapter(adapter);
        // Starting the timer here makes the first automatic switch wait a full 3 seconds.
        lastSwitchTime = System.currentTimeMillis();

        // Starts deep inside the virtual range so the user can swipe either way. Example: two
        // images give item 2000, and 2000 % 2 = 0, which is the first image. The listener is added
        // after this jump, so the jump does not reset the caption or dots.
        int initItem = count > 1 ? count * 1000 : 0;
        viewPager.setCurrentItem(initItem, false);
        viewPager.addOnPageChangeListener(new IndicatorPageListener());

        startAutoPlay();
    }

    /**
     * position must be a valid index into textResources; the caller passes a value reduced modulo
     * bgResources.length, and both arrays in each theme have the same length.
     */
    private void setGuideBelowTextView(int position) {
        belowText.setTextColor(Color.WHITE);
        belowText.setText(textResources[position]);
    }

    private void setIndicatorImage(int position, int current, ImageView imageView, int resId1, int resId2) {
        if (position == current) {
            imageView.setImageResource(resId1);
        } else {
            imageView.setImageResource(resId2);
        }
    }

    class IndicatorPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Reduces the virtual pager position to an image index, for example 2001 % 2 = 1.
            position = position % bgResources.length;
            // Any page change, whether automatic or swiped, restarts the 3-second wait.
            lastSwitchTime = System.currentTimeMillis();
            for (int i = 0; i < indicatorViews.size(); i++) {
                setGuideBelowTextView(position);
                if (mTheme == 1) {
                    setIndicatorImage(i, position, indicatorViews.get(i), R.drawable.guide_indicator_select_a, R.drawable.guide_indicator_no_select_a);
                } else {
                    setIndicatorImage(i, position, indicatorViews.get(i), R.drawable.guide_indicator_select_b, R.drawable.guide_indicator_no_select_b);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag clears isAutoPlay, which ends the autoplay chain at its next run. Settling
            // sets the flag again and reposts the runnable, restarting the chain.
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isAutoPlay = true;
                    mHandler.removeCallbacks(autoPlayRunnable);
                    mHandler.postDelayed(autoPlayRunnable, 3000);
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only when the display width is exactly 480, 540, 720 or 1080 pixels and the API
     * level is 19 or lower.
     */
    public boolean isLowResolutionDevice(){
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return (480 == width || 540 == width || 720 == width || 1080 == width) && Build.VERSION.SDK_INT <= 19;
    }

    /**
     * item is a virtual pager position that the adapter maps by modulo, and the jump happens
     * without animation.
     */
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item, false);
        }
    }

    private void startAutoPlay() {
        isAutoPlay = true;
        long delay = 3000;
        mHandler.postDelayed(autoPlayRunnable, delay);
    }

    class GuideBannerAdapter extends PagerAdapter {

        protected Context mContext;

        public GuideBannerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            int count = getRealCount();
            // Reporting Integer.MAX_VALUE pages lets the pager scroll without reaching an end, but
            // only when there are at least two images.
            return count > 1 ? Integer.MAX_VALUE : count;
        }

        public int getRealCount() {
            int length = bgResources.length != 0 ? bgResources.length : 0;
            return length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the virtual position to an image index. When there are no images getCount is 0,
            // so this method is not reached with a zero divisor.
            position = position % getRealCount();
            View itemView = ((LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_guide_bg, null);
            // This field is overwritten by each new page, so it holds the image of whichever page
            // was built most recently.
            bgImage = (ImageView) itemView.findViewById(R.id.guide_bg_item);
            bgImage.setImageResource(bgResources[position]);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned, which isViewFromObject matches
            // by identity.
            container.removeView((View) object);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Posts the autoplay runnable when the banner is inflated from XML, in addition to the
        // post made by startAutoPlay.
        long delay = 3000;
        if (mHandler != null) {
            mHandler.postDelayed(autoPlayRunnable, delay);
        }

        // Keeps three pages built on each side of the current one.
        viewPager.setOffscreenPageLimit(3);

        try {
            // Replaces the pager's private mScroller field by reflection. If the field cannot be
            // found or set, the error is printed and the default scroller stays in place.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            GuideBannerScroller scroller = new GuideBannerScroller(viewPager.getContext(), new DecelerateInterpolator(2.0f));
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Sets the stopped flag, so the next scheduled run does nothing and does not post itself
        // again.
        autoPlayRunnable.stop();
    }

    /**
     * Ignores whatever duration the pager asks for and always scrolls over 600 ms, using the
     * decelerate interpolator passed in.
     */
    protected class GuideBannerScroller extends Scroller {
        private int scrollDuration = 600;

        public GuideBannerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }
}
