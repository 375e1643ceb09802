package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * Shows one layer of the editor: a picture drawn through its image matrix, clipped to a path when
 * one is given.
 */
public class EffectView extends ImageView {
    private final Path clipPath;
    private float scaleRate = 1f;

    public EffectView(Context context, Path clipPath) {
        super(context);
        this.clipPath = clipPath;
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * A layer showing bitmap, loaded at the given scale. The mask and overlay pictures that the
     * layers hand in are not drawn here.
     */
    public EffectView(Context context, Bitmap bitmap, float scale, Bitmap mask, Bitmap overlay) {
        this(context, (Path) null);
        scaleRate = scale;
        setImageBitmap(bitmap);
    }

    /** The scale at which the picture is drawn, kept for the layers' own maths. */
    public void setScaleRate(float scaleRate) {
        this.scaleRate = scaleRate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
