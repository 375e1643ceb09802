package com.zalratec.popcollage.collage;

import android.graphics.Matrix;

/**
 * A point with float coordinates.
 */
public class FloatPoint {
    public float x;
    public float y;

    public FloatPoint() {
    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Maps this point from view coordinates into the coordinates that the matrix draws from, i.e.
     * through the matrix's inverse. A matrix that cannot be inverted leaves the point as it is.
     */
    public FloatPoint transform(Matrix matrix) {
        Matrix inverse = new Matrix();
        float[] pts = {x, y};
        if (matrix.invert(inverse)) {
            inverse.mapPoints(pts);
        }
        return new FloatPoint(pts[0], pts[1]);
    }
}
