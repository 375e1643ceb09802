/*
 * Frame layout that detects a rightward swipe over an ad and reports it once per gesture, and can
 * keep touch moves and releases from reaching its children. dispatchTouchEvent records the down
 * position, then on move or release compares the horizontal travel with a 40 dp threshold;
 * onTouchEvent always claims the events, so the rest of the gesture keeps arriving.
 */
package com.daldato.applock.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.daldato.applock.utils.DensityUtils;

public class BigAdFrameLayout  extends FrameLayout {
    private boolean mTouchDisabled;

    /**
     * Passing true makes MOVE and UP events be consumed before the children or the swipe check see
     * them; DOWN still passes through.
     */
    public void setUnTouchEnable(boolean enable) {
        mTouchDisabled = enable;
    }

    public BigAdFrameLayout(Context context) {
        super(context);
    }

    public BigAdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnBigAdTouchMoveListener mTouchMoveListener;

    public void setOnBigAdTouchMoveListener(OnBigAdTouchMoveListener listener) {
        this.mTouchMoveListener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even when the frame's own handling ignores the event keeps later events
        // of the gesture coming to this view when no child takes the down.
        super.onTouchEvent(event);
        return true;
    }

    float mDownX;
    float x;
    /**
     * Set once onSwipeRight fires and reset on each DOWN, which limits the callback to one call
     * per gesture.
     */
    boolean mSwiped;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mSwiped = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mTouchDisabled) {
                    return true;
                }

                x = ev.getX();
                // Only rightward travel counts: if 40 dp converts to 80 px, a down at 100 px and a
                // move to 220 px is 120 px of travel, so the swipe fires and the event is
                // consumed. With no listener set, events pass through even past the threshold.
                if ((x - mDownX) > DensityUtils.dip2px(getContext(), 40)) {
                    if (null != mTouchMoveListener) {
                        // Once a swipe has fired, further moves past the threshold are still
                        // consumed but do not repeat the callback.
                        if (!mSwiped) {
                            mSwiped = true;
                            mTouchMoveListener.onSwipeRight();
                        }
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mTouchDisabled) {
                    return true;
                }

                x = ev.getX();
                // The release repeats the check, so a flick that crosses the threshold only by the
                // UP event still counts.
                if ((x - mDownX) > DensityUtils.dip2px(getContext(), 40)) {
                    if (null != mTouchMoveListener) {
                        if (!mSwiped) {
                            mSwiped = true;
                            mTouchMoveListener.onSwipeRight();
                        }
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public interface OnBigAdTouchMoveListener {
        void onSwipeRight();
    }
}
