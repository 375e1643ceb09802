package com.zalratec.popcollage.pip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalratec.popcollage.ad.filter.FilterAdController;
import com.zalratec.popcollage.collage.CollageItem;
import com.zalratec.popcollage.collage.FloatPoint;
import com.zalratec.popcollage.pip.image.ImageSource;
import com.zalratec.popcollage.pip.layer.PipLayoutHelper;
import com.zalratec.popcollage.pip.model.ImageFilters;
import com.zalratec.popcollage.pip.selector.EffectSelectorView;
import com.zalratec.popcollage.pip.selector.ResourceSelectorView;
import com.zalratec.popcollage.pip.utils.PipResourcesInfo;
import com.zalratec.popcollage.pip.utils.ProductType;
import com.zalratec.popcollage.pip.utils.ResourceLoader;
import com.zalratec.popcollage.view.EffectView;

import cn.jingling.motu.effectlib.EffectManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The pip editor: the picture (extra image_path) fills the background and shows again in the
 * window of the starting template's frame. One finger pans the picture in the window, two fingers
 * zoom it; the effect selector filters the foreground or the background, and each filter applied
 * is a check point. Extras: filter (effect name to preselect), free_mode, template_id (the name of
 * the starting template; the default one when it names none). The template list above the effect
 * selector swaps the template: the picture and its filters stay, in the new frame and window.
 */
public class PipFilterActivity extends Activity implements EditorHost, ResourceSelectorView.TemplateSelectedListener {
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_TEMPLATE_ID = "template_id";

    private Bitmap sourceBitmap;
    private PipLayoutHelper layoutHelper;
    private CollageItem pipItem;
    private final EffectView[] effectViews = new EffectView[1];
    private EffectView backgroundView;
    private CheckPointQueue checkPointQueue;
    private ResourceSelectorView templateSelector;
    private ImageFilters currentFilter;
    private boolean freeMode;
    private boolean touching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceBitmap = decodePicture(getIntent().getStringExtra(EXTRA_IMAGE_PATH));
        if (sourceBitmap == null) {
            finish();
            return;
        }
        freeMode = getIntent().getBooleanExtra("free_mode", false);
        layoutHelper = new PipLayoutHelper(this);
        checkPointQueue = new CheckPointQueue(this);

        int paperWidth = getResources().getDisplayMetrics().widthPixels;
        PipResourcesInfo template = findTemplate(getIntent().getStringExtra(EXTRA_TEMPLATE_ID));
        pipItem = layoutHelper.createLayer(this, template);
        pipItem.resize(this, paperWidth, paperWidth);
        pipItem.setImage(sourceBitmap);

        RelativeLayout root = new RelativeLayout(this);
        backgroundView = new EffectView(this, sourceBitmap, 1f, null, null);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(backgroundView, layoutHelper.createLayoutParams(0, 0, paperWidth, paperWidth));
        effectViews[0] = new EffectView(this, sourceBitmap, 1f, null, null);
        root.addView(effectViews[0], layoutHelper.createLayoutParams((int) pipItem.topLeft.x,
                (int) pipItem.topLeft.y, pipItem.width, pipItem.height));
        root.addView(pipItem.createView(this), layoutHelper.createLayoutParams(0, 0, paperWidth, paperWidth));
        layoutHelper.bindTouchListeners(root, new PipTouchListener(this));

        FilterAdController.getInstance().fill();
        EffectSelectorView selector = new EffectSelectorView(this, new ImageSource(this, sourceBitmap),
                ProductType.EFFECT_FOREGROUND, getIntent().getStringExtra("filter"));
        selector.showAdapter(ProductType.EFFECT_FOREGROUND);
        selector.setId(View.generateViewId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(selector, lp);
        templateSelector = new ResourceSelectorView(this, template);
        templateSelector.setOnTemplateSelectedListener(this);
        RelativeLayout.LayoutParams templateLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        templateLp.addRule(RelativeLayout.ABOVE, selector.getId());
        root.addView(templateSelector, templateLp);
        setContentView(root);
        updateMatrix();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (checkPointQueue != null) {
            checkPointQueue.release();
        }
        if (templateSelector != null) {
            templateSelector.releaseAll();
        }
    }

    /** Replaces the pip layer (the frame view and the window of the picture) by one of info. */
    @Override
    public void onTemplateSelected(PipResourcesInfo info) {
        int paperWidth = getResources().getDisplayMetrics().widthPixels;
        pipItem = layoutHelper.createLayer(this, info);
        pipItem.resize(this, paperWidth, paperWidth);
        pipItem.setImage(sourceBitmap);
        effectViews[0].setLayoutParams(layoutHelper.createLayoutParams((int) pipItem.topLeft.x,
                (int) pipItem.topLeft.y, pipItem.width, pipItem.height));
        RelativeLayout root = (RelativeLayout) effectViews[0].getParent();
        root.removeViewAt(2);
        root.addView(pipItem.createView(this), 2, layoutHelper.createLayoutParams(0, 0, paperWidth, paperWidth));
        updateMatrix();
    }

    private static PipResourcesInfo findTemplate(String name) {
        for (PipResourcesInfo info : new ResourceLoader().loadResources()) {
            if (info.mName.equals(name)) {
                return info;
            }
        }
        return ResourceLoader.getDefaultPip();
    }

    private static Bitmap decodePicture(String path) {
        if (path == null) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public boolean isFreeMode() {
        return freeMode;
    }

    private void updateMatrix() {
        effectViews[0].setImageMatrix(layoutHelper.computeMatrix(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                pipItem, 0, effectViews));
    }

    @Override
    public CollageItem getPipItem() {
        return pipItem;
    }

    @Override
    public void setTouching(boolean touching) {
        this.touching = touching;
    }

    /** This editor has no overlay items. */
    @Override
    public boolean hasOverlay() {
        return false;
    }

    @Override
    public int findOverlayAt(float x, float y) {
        return -1;
    }

    @Override
    public int findItemAt(float x, float y) {
        return layoutHelper.findTouchedIndex(effectViews, new FloatPoint(x, y), sourceBitmap, pipItem);
    }

    /** The pip item is the only item, so there is no selection to change. */
    @Override
    public void selectItem(int index) {
    }

    /** No item here asks for absolute positions (-2). */
    @Override
    public void touchDownAt(int index, int x, int y) {
    }

    @Override
    public void touchMoveTo(int index, int x, int y) {
    }

    /** Pans the picture in the window; the pan is kept in the item's rotation and flip state. */
    @Override
    public void moveItemBy(int index, int dx, int dy) {
        if (index != 0) {
            return;
        }
        pipItem.rotation += dx;
        pipItem.flipState += dy;
        updateMatrix();
    }

    @Override
    public ImageFilters getCurrentState() {
        return currentFilter;
    }

    /** Filters the background view for a background filter, else the picture in the window. */
    @Override
    public void applyFilter(ImageFilters filter) {
        Bitmap filtered = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        EffectManager.getInstance().applyEffect(this, EffectManager.getEffect(filter.getEffectName(), null),
                filtered, null);
        (filter.mProductType == ProductType.EFFECT_BACKGROUND ? backgroundView : effectViews[0]).setImageBitmap(filtered);
        currentFilter = filter;
        checkPointQueue.addCheckPoint(filtered);
    }
}
