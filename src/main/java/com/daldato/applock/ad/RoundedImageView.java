/*
 * Image view helper that shows a bitmap through a drawable that rounds only selected corners. The
 * drawable paints the bitmap with a shader scaled to its bounds and draws a rounded rectangle. It
 * then paints square patches over the corners that should stay sharp, using the same shader so
 * each patch shows the matching bitmap pixels.
 */
package com.daldato.applock.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * radius is in pixels and roundedCornersMask uses RoundedBitmapDrawable's bit layout; each
     * call builds a new drawable.
     */
    public void setRoundedBitmap(Bitmap bitmap, int radius, int roundedCornersMask) {
        setImageDrawable(new RoundedBitmapDrawable(bitmap, radius, roundedCornersMask));
    }

    public static class RoundedBitmapDrawable extends Drawable {
        protected final float mCornerRadius;
        protected final RectF mDrawableRect = new RectF();
        private int mCornerFlags = 0;
        protected final BitmapShader mBitmapShader;
        protected final RectF mBitmapRect;
        protected final Paint mPaint;

        /**
         * RoundedBitmapDrawable constructor
         *
         * @param bitmap   The bitmap to render
         * @param radius   The corner radius (in pixels) to apply to the image.
         * @param cornerFlags Bit mask of the corners that stay rounded
         *                    (0x1 top left, 0x2 top right, 0x4 bottom left, 0x8 bottom right).
         */

        public RoundedBitmapDrawable(Bitmap bitmap, int radius, int cornerFlags) {
            mCornerRadius = radius;
            mCornerFlags = cornerFlags;
            // CLAMP repeats edge pixels wherever the shader samples outside the bitmap; the local
            // matrix set in onBoundsChange maps the bitmap onto the bounds.
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mBitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setShader(mBitmapShader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The rect takes only the bounds' size, with its origin at 0,0.
            mDrawableRect.set(0, 0, bounds.width(), bounds.height());
            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis independently, so the bitmap is stretched without keeping its
            // aspect ratio; e.g. 100x50 into 200x200 scales x by 2 and y by 4.
            shaderMatrix.setRectToRect(mBitmapRect, mDrawableRect, Matrix.ScaleToFit.FILL);
            mBitmapShader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(mDrawableRect, mCornerRadius, mCornerRadius, mPaint);
            // XOR with 0xF flips the four corner bits to select the corners to square off.
            // Example: cornerFlags 0x3 gives 0xC, so patches cover the bottom-left and
            // bottom-right corners and only the top corners stay rounded; 0xF gives 0 and all four
            // stay rounded.
            int flags = mCornerFlags ^ (~0 & 0xF);

            if ((flags & 0x1) != 0) {
                // Each patch is a radius-sized square in its corner, exactly covering the rounded
                // cut-out there.
                canvas.drawRect(0, 0, mCornerRadius, mCornerRadius, mPaint);
            }
            if ((flags & 0x2) != 0) {
                canvas.drawRect(mDrawableRect.right - mCornerRadius, 0, mDrawableRect.right, mCornerRadius, mPaint);
            }
            if ((flags & 0x4) != 0) {
                canvas.drawRect(0, mDrawableRect.bottom - mCornerRadius, mCornerRadius, mDrawableRect.bottom, mPaint);
            }
            if ((flags & 0x8) != 0) {
                canvas.drawRect(mDrawableRect.right - mCornerRadius, mDrawableRect.bottom - mCornerRadius, mDrawableRect.right, mDrawableRect.bottom, mPaint);
            }
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            mPaint.setColorFilter(cf);
        }
    }
}
