package com.duapps.search.ui.view;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the search card pagers.
 */
public abstract class CardPagerAdapter extends PagerAdapter {
}
