package com.zalratec.popcollage.view.resultshareguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A dimmed layer over the screen with a clear hole around one view. A tap in the hole reaches
 * HighLightListener.onClick, a tap anywhere else onSkip.
 */
public class GuideLayout extends FrameLayout {
    private final Rect mHighLight = new Rect();
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HighLightListener mListener;

    public interface HighLightListener {
        void onClick();

        void onSkip();
    }

    public GuideLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** The hole, in this layer's coordinates. */
    public void setHighLight(Rect rect) {
        mHighLight.set(rect);
        invalidate();
    }

    public void setHighLightListener(HighLightListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xB3000000);
        canvas.drawOval(mHighLight.left, mHighLight.top, mHighLight.right, mHighLight.bottom, mClearPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            if (isInHighLightOval(event.getX(), event.getY())) {
                mListener.onClick();
            } else {
                mListener.onSkip();
            }
        }
        return true;
    }

    private boolean isInHighLightOval(float x, float y) {
        if (mHighLight.isEmpty()) {
            return false;
        }
        float dx = (x - mHighLight.exactCenterX()) / (mHighLight.width() / 2f);
        float dy = (y - mHighLight.exactCenterY()) / (mHighLight.height() / 2f);
        return dx * dx + dy * dy <= 1f;
    }
}
