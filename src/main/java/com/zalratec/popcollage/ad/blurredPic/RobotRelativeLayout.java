/*
 * A RelativeLayout that clips its canvas to a circle fitted to its width, rebuilt on every size
 * change.
 */
package com.zalratec.popcollage.ad.blurredPic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RobotRelativeLayout extends RelativeLayout {

   private Path clipPath;

    public RobotRelativeLayout(Context context) {
        this(context, null);
    }

    public RobotRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RobotRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Canvas.clipPath with a Path is not supported on hardware-accelerated canvases before
            // API 18, so this view draws in software.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        clipPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clip is set after super.onDraw, so it limits only what is drawn on this canvas
        // afterwards.
        canvas.clipPath(clipPath);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // Uses width only, with integer division. For w=200, h=300 the circle is centred at
        // (100,100) with radius 100, leaving the lower 100 px outside it. For w=201 all three
        // values are 100.
        clipPath.addCircle(w / 2, w / 2, w / 2, Path.Direction.CW);
    }
}
