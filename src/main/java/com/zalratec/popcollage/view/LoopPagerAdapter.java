package com.zalratec.popcollage.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter for LoopViewPager: one extra page on each side, so the wrapper's index 0 shows
 * the last real page and its last index shows the first. With boundary caching on, the pages at the
 * real boundaries are kept instead of destroyed, so the jump between a boundary and its copy reuses
 * them.
 */
public class LoopPagerAdapter extends PagerAdapter {
    private final PagerAdapter innerAdapter;
    private boolean boundaryCaching;
    private final SparseArray<Object> boundaryPages = new SparseArray<Object>();

    public LoopPagerAdapter(PagerAdapter adapter) {
        innerAdapter = adapter;
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
    }

    public PagerAdapter getInnerAdapter() {
        return innerAdapter;
    }

    public int getRealCount() {
        return innerAdapter.getCount();
    }

    @Override
    public int getCount() {
        return getRealCount() + 2;
    }

    /** Wrapper index to real position: 0 is the last page, getCount() - 1 the first. */
    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        int realPosition = (position - 1) % realCount;
        return realPosition < 0 ? realPosition + realCount : realPosition;
    }

    public int toVirtualPosition(int realPosition) {
        return realPosition + 1;
    }

    private boolean isBoundary(int position) {
        return boundaryCaching && (position == 1 || position == getRealCount());
    }

    @Override
    public void notifyDataSetChanged() {
        boundaryPages.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        if (isBoundary(position)) {
            Object page = boundaryPages.get(position);
            if (page != null) {
                boundaryPages.remove(position);
                return page;
            }
        }
        return innerAdapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (isBoundary(position)) {
            boundaryPages.put(position, object);
        } else {
            innerAdapter.destroyItem(container, toRealPosition(position), object);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        innerAdapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        innerAdapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return innerAdapter.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        return innerAdapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        innerAdapter.restoreState(state, loader);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        innerAdapter.setPrimaryItem(container, toRealPosition(position), object);
    }
}
