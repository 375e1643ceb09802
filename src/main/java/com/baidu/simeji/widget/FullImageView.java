/*
 * Draws its drawable at the view's full width and resizes its own height to keep the drawable's
 * aspect ratio, updating its layout params from inside onDraw. Drawables whose class is exactly
 * NinePatchDrawable are never drawn.
 */
package com.baidu.simeji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FullImageView extends ImageView {

    public FullImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        measure(0, 0);

        // This compares exact classes, so subclasses of NinePatchDrawable still go through the
        // scaling path.
        if (drawable.getClass() != NinePatchDrawable.class) {

            float factorWidth = getWidth();
            float factorHeight = getHeight();
            float scaleFactor = 0;

            if (drawable.getIntrinsicWidth() > 0)
                scaleFactor = factorWidth / drawable.getIntrinsicWidth();
            int drawable_height = drawable.getIntrinsicHeight();
            // For example, a 300 px wide view with a 150×100 drawable gives a scale of 2 and a
            // height of 200. An intrinsic width of 0 leaves the scale at 0 and the height at 0.
            factorHeight = Math.round(drawable_height * scaleFactor);
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.width = (int) factorWidth;
            params.height = (int) factorHeight;
            setLayoutParams(params);
            super.onDraw(canvas);
        }
    }

}
