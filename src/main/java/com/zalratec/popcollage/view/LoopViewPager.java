/*
 * Wraps any PagerAdapter in a looping adapter so swiping past the last page leads back to the
 * first, while callers keep working with real positions. setAdapter installs the wrapper.
 * getAdapter and getCurrentItem translate back to the caller's adapter and positions, and
 * setCurrentItem translates forward. A private listener is registered with the base pager in init.
 * It converts wrapper positions to real ones, jumps off the wrapper's first and last positions
 * once scrolling settles, and forwards events to the single listener stored by
 * setOnPageChangeListener.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * PagerView that enables LOOP scrolling functionality and an optional cache for
 * the boundaries (not on by default).
 */
public class LoopViewPager extends ViewPager {

    /**
     * Wrapper built by setAdapter; it is null until the first adapter is set, and getAdapter and
     * getCurrentItem fall back when it is null.
     */
    private LoopPagerAdapter loopAdapter;
    /**
     * The caller's listener. It gets real positions from the internal listener and is never
     * registered with the base pager itself.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Kept here so that a wrapper created later by setAdapter receives the value set earlier.
     */
    private boolean boundaryCaching = false;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Takes effect on the current wrapper at once, and on any wrapper that setAdapter creates
     * afterwards.
     */
    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        if (loopAdapter != null) {
            loopAdapter.setBoundaryCaching(flag);
        }
    }

    // wraps the given adapter in the looping adapter.
    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Each call builds a new wrapper, and the caching flag is copied onto it before the base
        // pager sees it.
        loopAdapter = new LoopPagerAdapter(adapter);
        loopAdapter.setBoundaryCaching(boundaryCaching);
        super.setAdapter(loopAdapter);
        // Goes through the overridden setCurrentItem, so real page 0 is converted to the wrapper's
        // position for it, without animation.
        setCurrentItem(0, false);
    }

    // returns the user set adapter, not the internal wrapper adapter.
    @Override
    public PagerAdapter getAdapter() {
        if (loopAdapter != null)
            return loopAdapter.getInnerAdapter();

        return loopAdapter;
    }

    // return the real position
    @Override
    public int getCurrentItem() {
        // With no adapter set this returns 0 instead of asking the base pager.
        if (loopAdapter != null)
            return loopAdapter.toRealPosition(super.getCurrentItem());

        return 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // item is a real position; the wrapper converts it to its own position before the base
        // pager moves.
        super.setCurrentItem(loopAdapter.toVirtualPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Compares real positions, so asking for the page already shown does nothing; otherwise it
        // scrolls there with animation.
        if (getCurrentItem() != item)
            setCurrentItem(item, true);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Deliberately skips the base method, because the base pager keeps the internal listener
        // from init, which forwards events here.
        pageChangeListener = listener;
    }

    /******************************************
     * LoopViewPager specifics
     *******************************************/

    private OnPageChangeListener internalPageListener = new OnPageChangeListener() {

        // Offset from the previous onPageScrolled call; a boundary jump needs two calls in a row
        // with offset 0, meaning the pager has come to rest.
        private float lastOffset = -1;
        private float lastSelected = -1;

        @Override
        public void onPageSelected(int position) {
            int realPosition = loopAdapter.toRealPosition(position);

            // Forwards a selection only when the real page changes, so a boundary position
            // followed by the jump to the same real page is reported once.
            if (lastSelected != realPosition) {

                lastSelected = realPosition;

                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (loopAdapter != null) {
                int realPosition = loopAdapter.toRealPosition(position);

                // Synchronize the contents of the two internal views
                if (positionOffset == 0 && lastOffset == 0 && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    // At rest on the wrapper's first or last position, this re-enters
                    // setCurrentItem with the real position without animation, so the wrapper
                    // chooses that page's position.
                    setCurrentItem(realPosition, false);
                }

                position = realPosition;
            }

            lastOffset = positionOffset;

            if (pageChangeListener != null) {
                // On the last real page, offsets are not forwarded: past halfway the listener is
                // told page 0, otherwise the last page, both with offset 0. With 5 real pages,
                // position 4 at offset 0.7 reports (0, 0, 0), and at 0.3 it reports (4, 0, 0).
                if (position != loopAdapter.getRealCount() - 1) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                } else {
                    if (positionOffset > .5) {
                        pageChangeListener.onPageScrolled(0, 0, 0);
                    } else {
                        pageChangeListener.onPageScrolled(position, 0, 0);
                    }

                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            if (loopAdapter != null) {
                // Reads the base pager's wrapper position, because the overridden getCurrentItem
                // already returns a real one.
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = loopAdapter.toRealPosition(position);
                // Synchronize the contents of the two internal views
                if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    // When scrolling goes idle on a wrapper boundary, the same jump as in
                    // onPageScrolled runs before the state is forwarded.
                    setCurrentItem(realPosition, false);
                }

            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    private void init() {
        // Calls the base method directly, because the override only stores the caller's listener.
        super.setOnPageChangeListener(internalPageListener);
    }

}
