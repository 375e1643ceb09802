/*
 * The GIF camera's record button: a round button that draws its progress against a max and a mark
 * per picture, and turns touches into press, click and long-press callbacks.
 */
package com.zalratec.popcollage.gif.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class RecordedButton extends View {

    public interface GestureListener {
        void onClick();

        void onLongPress();

        void onLongPressEnd();

        void onPress();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final List<Float> mMarks = new ArrayList<>();
    private float mMax = 1;
    private float mProgress;
    private boolean mResponseLongTouch = true;
    private boolean mLongPressed;
    private GestureListener mListener;

    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            mLongPressed = true;
            if (mListener != null) {
                mListener.onLongPress();
            }
        }
    };

    public RecordedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(8);
    }

    public void setMax(int max) {
        mMax = Math.max(1, max);
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = Math.min(progress, mMax);
        invalidate();
    }

    public void markPicture() {
        mMarks.add(mProgress);
        invalidate();
    }

    public void clearMarks() {
        mMarks.clear();
        invalidate();
    }

    public void setResponseLongTouch(boolean response) {
        mResponseLongTouch = response;
    }

    public void setOnGestureListener(GestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLongPressed = false;
                if (mListener != null) {
                    mListener.onPress();
                }
                if (mResponseLongTouch) {
                    postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPress);
                if (mLongPressed) {
                    if (mListener != null) {
                        mListener.onLongPressEnd();
                    }
                } else {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPress);
                if (mLongPressed) {
                    mLongPressed = false;
                    if (mListener != null) {
                        mListener.onLongPressEnd();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        if (mListener != null) {
            mListener.onClick();
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawOval(mBounds, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFE53935);
        canvas.drawArc(mBounds, -90, 360 * mProgress / mMax, false, mPaint);
        mPaint.setColor(0xFF212121);
        for (float mark : mMarks) {
            canvas.drawArc(mBounds, -90 + 360 * mark / mMax - 1, 2, false, mPaint);
        }
    }
}
