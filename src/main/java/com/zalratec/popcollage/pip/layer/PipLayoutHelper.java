/*
 * Layout helpers for picture-in-picture editing inside a PipFilterActivity. computeMatrix turns an
 * item's cover factor and scale into an image matrix and positions the scaled bitmap. Outside free
 * mode, clampToBounds pins that bitmap so it keeps covering the item. findTouchedIndex maps a
 * touch to an index, and createLayer builds PipLayer items. computeMatrix adds the item's rotation
 * and flipState fields as horizontal and vertical offsets, and clampToBounds rewrites them.
 */
package com.zalratec.popcollage.pip.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalratec.popcollage.collage.CollageItem;
import com.zalratec.popcollage.collage.FloatPoint;
import com.zalratec.popcollage.pip.PipFilterActivity;
import com.zalratec.popcollage.pip.PipTouchListener;
import com.zalratec.popcollage.pip.utils.PipResourcesInfo;
import com.zalratec.popcollage.view.EffectView;

public class PipLayoutHelper {

    PipFilterActivity activity;

    public PipLayoutHelper(Context context) {
        // The context must be a PipFilterActivity; any other context fails this cast.
        activity = (PipFilterActivity) context;
    }

    public void bindTouchListeners(View view, PipTouchListener listener) {
        view.setOnTouchListener(listener);
        view.setOnLongClickListener(listener);
    }

    public RelativeLayout.LayoutParams createLayoutParams(int left, int top, int w, int h) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.leftMargin = left;
        lp.topMargin = top;

        return lp;
    }

    /**
     * Outside free mode, keeps the scaled rectangle covering the item. A positive offset snaps to
     * 0, and an offset that would leave a gap snaps to item size minus rect size. The stored
     * offset is set to the matching half-difference so the next computeMatrix lands on the same
     * edge. Example: item width 600, rect width 800 and p.x 150 give p.x 0 and rotation
     * -(600-800)/2 = 100.
     */
    public Point clampToBounds(Point p, CollageItem item, int currentIndex, Rect r) {
        if (!activity.isFreeMode()) {
            // Clamp to bound.
            if (p.x > 0) {
                p.x = 0;

                item.rotation = -((item.width - r.width()) / 2);
            }

            if (p.x + r.width() < item.width) {
                p.x = item.width - r.width();

                item.rotation = ((item.width - r.width()) / 2);
            }

            if (p.y > 0) {
                p.y = 0;

                item.flipState = -((item.height - r.height()) / 2);
            }

            if (p.y + r.height() < item.height) {
                p.y = item.height - r.height();

                item.flipState = ((item.height - r.height()) / 2);
            }
        }

        return p;
    }

    public void onTransformChanged(EffectView view) {
    }

    public Matrix computeMatrix(int bitmapWidth, int bitmapHeight, CollageItem item, int currentIndex, EffectView[] effectViewHolder) {
        Matrix m = new Matrix();

        // The effective scale is the cover factor times the user scale. For example, alpha 0.5 and
        // scale 1.5 give 0.75.
        float r = item.alpha * item.scale;

        effectViewHolder[currentIndex].setScaleRate(r);

        Point p = new Point();
        // Centres the scaled bitmap in the item, then adds the stored offsets. With item width
        // 600, rect width 800 and rotation 100, this gives -100 + 100 = 0.
        p.x = (int) ((item.width - bitmapWidth * r) / 2) + item.rotation;
        p.y = (int) ((item.height - bitmapHeight * r) / 2) + item.flipState;

        Rect rect = new Rect();
        rect.set(0, 0, (int) (bitmapWidth * r), (int) (bitmapHeight * r));

        p = clampToBounds(p, item, currentIndex, rect);

        // The first two translations cancel out, so the matrix amounts to scaling by r and then
        // translating to the clamped position.
        m.postTranslate(-bitmapWidth / 2, -bitmapHeight / 2);
        m.postTranslate(bitmapWidth / 2, bitmapHeight / 2);
        m.postScale(r, r);
        m.postTranslate(p.x, p.y);

        return m;
    }

    public int findTouchedIndex(EffectView[] effectViewHolder, FloatPoint p, Bitmap bitmap, CollageItem item) {
        int currentIndex = 0;

        // In free mode only the first view is tested: the point is transformed with that view's
        // image matrix and must fall inside the bitmap. Otherwise the item's own hit test decides.
        if (activity.isFreeMode()) {
            // -1 means nothing was touched, and it is also returned for a missing or empty view
            // holder.
            if (effectViewHolder == null || effectViewHolder.length == 0) {
                return -1;
            }
            Matrix matrix = effectViewHolder[0].getImageMatrix();
            p = p.transform(matrix);

            if (p.x > 0 && p.x <= bitmap.getWidth() && p.y > 0 && p.y <= bitmap.getHeight()) {
                currentIndex = 0;
            } else {
                return -1;
            }
        } else {
            currentIndex = item.hitTest(p.x, p.y);
        }
        return currentIndex;
    }

    public CollageItem createLayer(Context context, PipResourcesInfo info) {
        return info == null ? null : new PipLayer(context, info);
    }

}
