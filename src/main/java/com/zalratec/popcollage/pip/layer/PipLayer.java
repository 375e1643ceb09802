/*
 * Collage item for a picture-in-picture frame. bindResources grows the base size to cover the
 * frame's offset plus its size. resize fits that base to the paper, places the item at the frame
 * offset and has a renderer prepare the resource at the fitted scale. setImage stores a cover
 * factor in alpha, which the layout helper multiplies by the user scale. hitTest hands touches to
 * the renderer only while it reports busy, and otherwise defers to CollageItem.
 */
package com.zalratec.popcollage.pip.layer;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalratec.popcollage.collage.CollageItem;
import com.zalratec.popcollage.collage.FloatPoint;
import com.zalratec.popcollage.pip.utils.PipResourcesInfo;
import com.zalratec.popcollage.view.EffectView;

public class PipLayer extends CollageItem {

    public PipLayer(Context context, PipResourcesInfo info) {
        super(context, info);
    }

    @Override
    protected void bindResources(PipResourcesInfo info) {
        // Only ever widens the base, so repeated calls keep the largest extent seen. For example,
        // offset 40 plus frame width 600 raises a base width of 500 to 640.
        if (baseWidth < info.getOffsetX() + info.getFrameWidth()) {
            baseWidth = info.getOffsetX() + info.getFrameWidth();
        }

        if (baseHeight < info.getOffsetY() + info.getFrameHeight()) {
            baseHeight = info.getOffsetY() + info.getFrameHeight();
        }
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void setImage(Bitmap image) {
        // Modify the scale
        maxScale = 2f;
        minScale = 1f;

        if (image != null) {
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();

            // Keeps the larger ratio so the image covers the frame on both axes. A 600x400 frame
            // with a 1200x1200 image gives 0.5 and 0.333, so alpha becomes 0.5.
            float h = (float) (this.width) / imageWidth;
            float v = (float) (this.height) / imageHeight;

            alpha = Math.max(h, v);
        }
    }

    @Override
    public void resize(Context context, int paperWidth, int paperHeight) {
        // Base heights above 1920 are capped before the vertical ratio is computed.
        int canvas_max_height = 1920;

        if (context == null) {
            return;
        }

        bindResources(resources);

        int imageHeight = baseHeight > canvas_max_height ? canvas_max_height : baseHeight;
        float sclh = ((float) paperWidth) / ((float) baseWidth);
        float sclv = ((float) paperHeight) / ((float) imageHeight);
        // The smaller ratio makes the whole base fit the paper. A 1000x2500 base on 1080x1920
        // paper gives 1.08 horizontally and 1920/1920 = 1.0 vertically after the cap, so the
        // request scale is 1.0.
        float requestScale = sclv < sclh ? sclv : sclh;

        // Create the effect
        renderer = createEffect(3);

        // Rebuilds the geometry from the frame: the position is the frame offset, the centre and
        // bottom-right follow from the frame size, and rotation, flip and scale are reset.
        topLeft = new FloatPoint();
        bottomRight = new FloatPoint();
        width = resources.getFrameWidth();
        height = resources.getFrameHeight();
        topLeft.x = resources.getOffsetX();
        topLeft.y = resources.getOffsetY();
        centerX = (int) (topLeft.x + width / 2);
        centerY = (int) (topLeft.y + height / 2);
        bottomRight.x = topLeft.x + width;
        bottomRight.y = topLeft.y + height;
        rotation = 0;
        flipState = 0;
        scale = 1f;
        maxScale = 2f;
        minScale = 0.3f;

        // Decode the resource
        renderer.prepare(context, resources, topLeft, requestScale, 0);

        if (!selected && renderer.isReady()) {
            selected = true;
        }
    }

    @Override
    public int hitTest(float x, float y) {
        if (renderer == null) {
            return super.hitTest(x, y);
        }

        boolean isCropped = false;
        if (renderer != null && renderer.isBusy()) {
            isCropped = renderer.handleTouch(this, (int) x, (int) y);
        } else {
            return super.hitTest(x, y);
        }

        // 0 reports a hit on the first index and -1 a miss.
        return isCropped ? 0 : -1;
    }

    @Override
    public EffectView createView(Context context) {
        return renderer != null ? renderer.createView(context) : null;
    }
}
