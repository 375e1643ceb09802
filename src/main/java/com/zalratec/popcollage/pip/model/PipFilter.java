package com.zalratec.popcollage.pip.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** A live camera filter: its name and the colour matrix it applies to each frame. */
public class PipFilter {
    private final String mName;
    private final ColorMatrix mMatrix;

    public PipFilter(String name, ColorMatrix matrix) {
        mName = name;
        mMatrix = matrix;
    }

    public String getName() {
        return mName;
    }

    /** A filtered copy of the frame. */
    public Bitmap apply(Bitmap frame) {
        Bitmap out = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        new Canvas(out).drawBitmap(frame, 0, 0, paint);
        return out;
    }
}
