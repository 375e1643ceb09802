/*
 * Image view that clips its whole drawing to a rounded rectangle by compositing two offscreen
 * layers: a white rounded mask, then the normal image drawn with SRC_IN so only the pixels over
 * the mask survive.
 */
package com.daldato.applock.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    private final RectF mRect = new RectF();
    /**
     * Starts at 8 and is multiplied by screen density in init, e.g. 16 px at density 2.
     */
    private float mRadius = 8.0f;
    private final Paint mImagePaint = new Paint();
    private final Paint mMaskPaint = new Paint();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mImagePaint.setAntiAlias(true);
        mImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setColor(0xffffffff);

        final float density = getResources().getDisplayMetrics().density;
        mRadius *= density;
    }

    /**
     * Takes pixels directly, with no density scaling, unlike the default radius.
     */
    public void setRectAdius(float radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int w = getWidth();
        final int h = getHeight();
        // The layer bounds follow the view size; before the first layout the rect is empty.
        mRect.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(mRect, mMaskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mMaskPaint);
        canvas.saveLayer(mRect, mImagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The restores mirror the two saveLayer calls: the inner restore composites the image onto
        // the mask with SRC_IN, and the outer one puts the result on the real canvas.
        canvas.restore();
        canvas.restore();
    }
}
