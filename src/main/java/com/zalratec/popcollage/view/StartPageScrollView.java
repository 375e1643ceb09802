package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** The home page's vertical scroll: reports scrolls and tells whether a child view is on screen. */
public class StartPageScrollView extends ScrollView {
    private OnScrollListener listener;

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public StartPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /** True when part of the view lies inside this scroll view's visible area. */
    public boolean isViewVisible(View view) {
        Rect rect = new Rect();
        return view.isShown() && view.getLocalVisibleRect(rect);
    }
}
