package com.wellevex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LockViewsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundCornerViewMadeInCodeClipsItsCorners() {
        FrameLayout parent = new FrameLayout(context);
        RoundCornerView view = new RoundCornerView(context);
        View child = new View(context);
        child.setBackgroundColor(Color.RED);
        view.addView(child);
        parent.addView(view);
        view.setRadius(30);
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1));
    }

    @Test
    public void switchViewWithoutSizeAttributesTakesItsPictureSize() {
        SwitchView view = new SwitchView(context, Robolectric.buildAttributeSet().build());
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0);
    }

    @Test
    public void rippleLayoutTapClicksTheButtonInsideANonClickableContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RippleRelativeLayout layout = new RippleRelativeLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        Button button = new Button(activity);
        final boolean[] clicked = new boolean[2];
        button.setOnClickListener(v -> clicked[0] = true);
        layout.setOnClickListener(v -> clicked[1] = true);
        container.addView(button, new FrameLayout.LayoutParams(200, 100));
        layout.addView(container, new RippleRelativeLayout.LayoutParams(300, 300));
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        Rect rect = new Rect();
        button.getGlobalVisibleRect(rect);
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(time, time, action, rect.centerX(), rect.centerY(), 0));
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100 && !layout.getRippleEffect().isRippleIdle(); i++) {
            layout.draw(canvas);
        }

        assertTrue("button not clicked", clicked[0]);
        assertFalse("layout clicked instead of the button", clicked[1]);
    }
}
