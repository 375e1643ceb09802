package com.baidu.simeji.recommend.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private <T extends View> T attached(T view, int w, int h) {
        activity.setContentView(view, new FrameLayout.LayoutParams(w, h));
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        ShadowChoreographer.setPaused(true);
        idle(100);
        return view;
    }

    private static ShadowCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void floatViewDropsTheBallOntoTheGrownBase() {
        FloatView view = attached(new FloatView(activity), 200, 300);
        view.startBounceAnimation();
        idle(100);
        // squashed just under the 16dp top band on its way down
        assertEquals(16f, draw(view).getDrawnOval(2).oval.top, 0.5f);
        idle(2000);
        ShadowCanvas canvas = draw(view);
        assertEquals(3, canvas.getOvalPaintHistoryCount());
        RectF base = canvas.getDrawnOval(1).oval;
        RectF ball = canvas.getDrawnOval(2).oval;
        // resting line: height 300 less the 8dp bottom margin
        assertEquals(292f, ball.bottom, 0.01f);
        assertEquals(292f, base.centerY(), 0.01f);
        assertEquals(64f, base.width(), 0.01f);
        assertEquals(100f, ball.centerX(), 0.01f);
    }

    @Test
    public void heartViewSlidesItsHeartsTowardsTheTopLeftUntilStopped() {
        FLoatHeartView view = attached(new FLoatHeartView(activity), 100, 100);
        view.startAnimation();
        boolean midway = false;
        for (int t = 0; t < 2200 && !midway; t += 100) {
            idle(100);
            // the 24 px heart starts at (76,76) and ends at (0,0)
            midway = draw(view).getDescription().matches("(?s).*heart at \\(([1-6]\\d|[1-9]),\\1\\).*");
        }
        assertTrue(midway);
        view.stopAnimation();
        assertTrue(!draw(view).getDescription().contains(" at "));
    }
}
