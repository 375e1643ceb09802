package com.zalratec.popcollage.pip.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces the items of a horizontal filter list: the given gap left of each item. */
public class FilterItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public FilterItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace;
    }
}
