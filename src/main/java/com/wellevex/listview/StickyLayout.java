package com.wellevex.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child, the header, folds away as the list below is dragged up,
 * and unfolds again when the list is at its top and is dragged down.
 */
public class StickyLayout extends LinearLayout {
    public interface GiveUpTouchListener {
        boolean shouldGiveUpTouch(MotionEvent ev);

        void hideCoverOnTouch(float x, float y);
    }

    private GiveUpTouchListener listener;
    private int headerHeight = -1;
    private float lastY;

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnGiveUpTouchEventListener(GiveUpTouchListener listener) {
        this.listener = listener;
    }

    private View header() {
        View header = getChildAt(0);
        if (header != null && headerHeight < 0) {
            headerHeight = header.getHeight();
        }
        return header;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener == null || header() == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                listener.hideCoverOnTouch(ev.getX(), ev.getY());
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                int shown = header().getLayoutParams().height < 0 ? headerHeight : header().getLayoutParams().height;
                return (dy < 0 && shown > 0) || (dy > 0 && shown < headerHeight && listener.shouldGiveUpTouch(ev));
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View header = header();
        if (header == null || ev.getAction() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        int shown = header.getLayoutParams().height < 0 ? headerHeight : header.getLayoutParams().height;
        int height = (int) Math.max(0, Math.min(headerHeight, shown + ev.getY() - lastY));
        lastY = ev.getY();
        header.getLayoutParams().height = height;
        header.requestLayout();
        return true;
    }
}
