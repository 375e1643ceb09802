package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/** The home page's material row: reports scrolls and tells whether a child view is on screen. */
public class StartPageHorizontalScrollView extends HorizontalScrollView {
    private OnHorizontalScrollChangedListener listener;

    public interface OnHorizontalScrollChangedListener {
        void onHorizontalScrollChanged(int l, int t, int oldl, int oldt);
    }

    public StartPageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHorizontalScrollChangedListener(OnHorizontalScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onHorizontalScrollChanged(l, t, oldl, oldt);
        }
    }

    /** True when part of the view lies inside this scroll view's visible area. */
    public boolean isViewVisible(View view) {
        Rect rect = new Rect();
        return view.isShown() && view.getLocalVisibleRect(rect);
    }
}
