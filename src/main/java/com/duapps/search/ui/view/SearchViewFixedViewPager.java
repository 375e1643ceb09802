package com.duapps.search.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the search ad cards.
 */
public class SearchViewFixedViewPager extends ViewPager {

    public SearchViewFixedViewPager(Context context) {
        super(context);
    }

    public SearchViewFixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
