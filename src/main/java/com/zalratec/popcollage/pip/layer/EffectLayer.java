/*
 * Renders one picture-in-picture resource as a bitmap for a collage item. prepare loads the bitmap
 * at a given scale and records the crop offsets. handleTouch tests whether a touch lands on a
 * pixel matching the opaque black key or sharing its alpha. createView wraps the bitmap, scale,
 * mask and overlay into an EffectView. prepare has to run before handleTouch, because handleTouch
 * reads the bitmap that prepare sets.
 */
package com.zalratec.popcollage.pip.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zalratec.popcollage.collage.CollageItem;
import com.zalratec.popcollage.collage.FloatPoint;
import com.zalratec.popcollage.collage.ItemRenderer;
import com.zalratec.popcollage.pip.utils.PipResourcesInfo;
import com.zalratec.popcollage.view.EffectView;

public class EffectLayer implements ItemRenderer {
    private Bitmap bitmap = null;

    private float scale = 0f;

    /**
     * Opaque black. Its alpha is 255, so the alpha check in handleTouch accepts any fully opaque
     * pixel, not only black ones.
     */
    int transparentColor = Color.parseColor("#FF000000");

    private Bitmap maskBitmap = null;

    private Bitmap overlayBitmap = null;

    int cropX = 0;

    int cropY = 0;

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void prepare(Context context, final PipResourcesInfo info, FloatPoint offset, float scale, int unScaleHeight) {
        bitmap = info.loadBitmap(context, scale);
        this.scale = scale;

        cropX = info.getCropX();
        cropY = info.getCropY();
    }

    private String resourceName = null;

    @Override
    public void release() {
        // Reset
        resourceName = null;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean handleTouch(CollageItem item, int x, int y) {
        // Converts view coordinates into bitmap coordinates relative to the item's top-left
        // corner. For example, a touch at (150, 80) on an item at (100, 50) samples pixel (50,
        // 30).
        int left = (int) (x - item.topLeft.x);
        int top = (int) (y - item.topLeft.y);

        // Touches outside the bitmap, including negative offsets, count as misses and never reach
        // getPixel.
        if (left >= 0 && top >= 0 && left < bitmap.getWidth() && top < bitmap.getHeight()) {
            if (bitmap.getPixel(left, top) == transparentColor || Color.alpha(bitmap.getPixel(left, top)) == Color.alpha(transparentColor)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public EffectView createView(Context context) {
        return new EffectView(context, bitmap, scale, maskBitmap, overlayBitmap);
    }
}
