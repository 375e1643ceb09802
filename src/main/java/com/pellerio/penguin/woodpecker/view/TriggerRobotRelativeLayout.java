/*
 * RelativeLayout that keeps a circular Path matching its width and clips its canvas to that
 * circle, with hardware acceleration turned off for the view.
 */
package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TriggerRobotRelativeLayout extends RelativeLayout {

    private Path path;

    public TriggerRobotRelativeLayout(Context context) {
        this(context, null);
    }

    public TriggerRobotRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriggerRobotRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // disable hardware
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clip is applied after the layout's own drawing, so it affects what is drawn
        // afterwards on this canvas, such as the children.
        canvas.clipPath(path);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        // The center and radius both come from the width, so height is ignored. A 200x300 view
        // gets a circle centered at (100,100) with radius 100, covering only the top 200 pixels.
        path.addCircle(w / 2, w / 2, w / 2, Path.Direction.CW);
    }
}
