package com.zalratec.popcollage.pip;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the undo history: its position, the editor state and the picture at that point.
 * The pictures of all check points are held in one shared list and released together.
 */
public class CheckPoint {
    private static final List<Bitmap> sharedBitmaps = new ArrayList<Bitmap>();

    private final int position;
    private final Object state;
    private Bitmap bitmap;

    public CheckPoint(int position, Object state) {
        this.position = position;
        this.state = state;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        synchronized (sharedBitmaps) {
            if (bitmap != null && !sharedBitmaps.contains(bitmap)) {
                sharedBitmaps.add(bitmap);
            }
        }
    }

    /** Recycles every check point's picture. */
    public static void clearSharedBitmaps() {
        synchronized (sharedBitmaps) {
            for (Bitmap bitmap : sharedBitmaps) {
                bitmap.recycle();
            }
            sharedBitmaps.clear();
        }
    }
}
