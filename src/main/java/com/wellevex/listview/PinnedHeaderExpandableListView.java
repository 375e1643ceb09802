package com.wellevex.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list whose top group row stays pinned while its children scroll under it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    public interface HeaderUpdateListener {
        View createHeaderView();

        void updateHeaderView(View headerView, int groupPosition);
    }

    private HeaderUpdateListener headerUpdateListener;
    private View headerView;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(HeaderUpdateListener listener) {
        headerUpdateListener = listener;
        headerView = listener == null ? null : listener.createHeaderView();
        requestLayout();
    }

    public void setOnGroupClickListener(OnGroupClickListener listener, boolean isHeaderGroupClickable) {
        setOnGroupClickListener(listener);
    }

    private void updateHeader() {
        if (headerView == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0) {
            return;
        }
        int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        headerUpdateListener.updateHeaderView(headerView, Math.max(0, group));
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, getWidth(), headerView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && getExpandableListAdapter() != null
                && getExpandableListAdapter().getGroupCount() > 0) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
        invalidate();
    }
}
