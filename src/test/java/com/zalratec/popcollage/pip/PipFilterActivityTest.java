package com.zalratec.popcollage.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daldato.library.notify.c_2;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.ad.filter.FilterAdController;
import com.zalratec.popcollage.ad.filter.NativeAdCardView;
import com.zalratec.popcollage.view.EffectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipFilterActivityTest {
    private ActivityController<PipFilterActivity> controller;
    private PipFilterActivity activity;
    private ViewGroup root;
    private EffectView foreground;
    private EffectView background;

    /** A 100x100 red picture in the 240x340 window: cover factor 3.4, centred at x -50. */
    @Before
    public void openEditor() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PipFilterActivity.class)
                .putExtra(PipFilterActivity.EXTRA_IMAGE_PATH, file.getPath());
        controller = Robolectric.buildActivity(PipFilterActivity.class, intent).setup();
        activity = controller.get();
        root = (ViewGroup) activity.findViewById(android.R.id.content);
        root = (ViewGroup) root.getChildAt(0);
        background = (EffectView) root.getChildAt(0);
        foreground = (EffectView) root.getChildAt(1);
        for (int i = 0; i < 500 && filterRows().getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private ViewGroup filterRows() {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.os)).getChildAt(0);
    }

    private static ViewGroup templateRows(Activity editor) {
        ViewGroup content = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) ((ViewGroup) content.getChildAt(4).findViewById(R.id.os)).getChildAt(0);
    }

    private static Bitmap frame(Activity editor) {
        ViewGroup content = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        return ((BitmapDrawable) ((EffectView) content.getChildAt(2)).getDrawable()).getBitmap();
    }

    private float matrixValue(int index) {
        float[] values = new float[9];
        foreground.getImageMatrix().getValues(values);
        return values[index];
    }

    private void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void layoutPutsThePictureInTheTemplateWindowOverTheBackground() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) foreground.getLayoutParams();
        assertEquals(30, lp.leftMargin);
        assertEquals(30, lp.topMargin);
        assertEquals(240, lp.width);
        assertEquals(340, lp.height);
        int paper = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(paper, background.getLayoutParams().width);
        assertEquals(3.4f, matrixValue(Matrix.MSCALE_X), 0.001f);
        assertEquals(-50f, matrixValue(Matrix.MTRANS_X), 0.001f);
        // The 300x400 frame picture is loaded to fit the 270x370 window box on the square paper.
        assertEquals(Math.round(300 * paper / 370f), frame(activity).getWidth());
    }

    @Test
    public void theTemplateIdOpensThatTemplate() {
        Intent intent = new Intent(activity.getIntent()).putExtra(PipFilterActivity.EXTRA_TEMPLATE_ID, "OldTV");
        PipFilterActivity oldTv = Robolectric.buildActivity(PipFilterActivity.class, intent).setup().get();
        assertEquals(Color.rgb(255, 193, 7), frame(oldTv).getPixel(0, 0));
    }

    @Test
    public void choosingATemplateInTheListSwapsTheFrameAndWindow() {
        templateRows(activity).getChildAt(2).performClick();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) foreground.getLayoutParams();
        assertEquals(60, lp.leftMargin);
        assertEquals(110, lp.topMargin);
        assertEquals(180, lp.width);
        assertEquals(180, lp.height);
        assertEquals(Color.rgb(76, 175, 80), frame(activity).getPixel(0, 0));
        assertEquals(1.8f, matrixValue(Matrix.MSCALE_X), 0.001f);
    }

    @Test
    public void dragPansThePictureWithinTheWindow() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 120, 100);
        assertEquals(-30f, matrixValue(Matrix.MTRANS_X), 0.001f);

        touch(MotionEvent.ACTION_MOVE, 300, 100);
        touch(MotionEvent.ACTION_UP, 300, 100);
        assertEquals(0f, matrixValue(Matrix.MTRANS_X), 0.001f);
    }

    @Test
    public void pinchScalesThePictureByTheSpreadOverTheWindowDiagonal() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_POINTER_2_DOWN, 100, 100, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 300);

        double diagonal = Math.sqrt(240 * 240 + 340 * 340);
        assertEquals(3.4f * (1 + 100 / diagonal), matrixValue(Matrix.MSCALE_X), 0.001f);

        touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 1000);
        assertEquals(3.4f * 2, matrixValue(Matrix.MSCALE_X), 0.001f);
    }

    @Test
    public void choosingFiltersAppliesThemToTheChosenLayer() {
        Bitmap shown = ((BitmapDrawable) foreground.getDrawable()).getBitmap();
        filterRows().getChildAt(1).performClick();
        Bitmap gray = ((BitmapDrawable) foreground.getDrawable()).getBitmap();
        assertNotSame(shown, gray);
        int pixel = gray.getPixel(50, 50);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertTrue(Color.red(pixel) > 0);

        Bitmap backgroundShown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        ((ViewGroup) activity.findViewById(R.id.ot)).getChildAt(1).performClick();
        filterRows().getChildAt(2).performClick();
        Bitmap inverted = ((BitmapDrawable) background.getDrawable()).getBitmap();
        assertNotSame(backgroundShown, inverted);
        assertEquals(Color.CYAN, inverted.getPixel(50, 50));
        assertEquals(gray, ((BitmapDrawable) foreground.getDrawable()).getBitmap());
    }

    @Test
    public void theTemplateListShowsThePreloadedFilterAd() {
        FilterAdController.getInstance().getCacheAd(); // drops what an earlier test left
        c_2.put(AppConfig.ID_25, "{\"filter_sw_o\":true}");
        NativeAd ad = new NativeAd(1, "dl", "Filter ad", "body", null, null, "Go", 4f, null);
        DuNativeAd.putAd(AppConfig.CODE_30, ad);
        PipFilterActivity withAd = Robolectric.buildActivity(PipFilterActivity.class, activity.getIntent()).setup().get();
        assertTrue(((ViewGroup) templateRows(withAd).getChildAt(1)).getChildAt(0) instanceof NativeAdCardView);
    }

    @Test
    public void checkPointsKeepTheLastTenAndAreReleasedWithTheEditor() throws Exception {
        for (int i = 0; i < 12; i++) {
            filterRows().getChildAt(i % 3).performClick();
        }
        java.lang.reflect.Field field = CheckPointQueue.class.getDeclaredField("checkPoints");
        java.lang.reflect.Field queue = PipFilterActivity.class.getDeclaredField("checkPointQueue");
        queue.setAccessible(true);
        field.setAccessible(true);
        assertEquals(10, ((List<?>) field.get(queue.get(activity))).size());

        Bitmap last = ((BitmapDrawable) foreground.getDrawable()).getBitmap();
        controller.pause().stop().destroy();
        assertTrue(last.isRecycled());
    }
}
