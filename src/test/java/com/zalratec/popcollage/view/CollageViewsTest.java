package com.zalratec.popcollage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.zalratec.popcollage.ad.blurredPic.DeblurringView;
import com.zalratec.popcollage.ad.blurredPic.MarqueeTextView;
import com.zalratec.popcollage.utils.Analytics;
import com.zalratec.popcollage.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CollageViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, height);
    }

    private static ArrayAdapter<String> rows(Context context, int count) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        for (int i = 0; i < count; i++) {
            adapter.add("row " + i);
        }
        return adapter;
    }

    private static void check(AbsListView list, PullableView pullable, Context context) {
        assertFalse(pullable.canPullDown());
        assertTrue(pullable.canPullUp());

        list.setAdapter(rows(context, 3));
        layout(list, 2000);
        assertTrue(pullable.canPullUp());

        list.setAdapter(rows(context, 100));
        layout(list, 200);
        assertFalse(pullable.canPullUp());
    }

    @Test
    public void listPullsUpOnlyWhenItsLastRowIsFullyShown() {
        PullListView list = new PullListView(context, null);
        check(list, list, context);

        list.setAdapter(rows(context, 0));
        list.setPullUpEnable(false);
        assertFalse(list.canPullUp());
    }

    @Test
    public void gridPullsUpOnlyWhenItsLastItemIsFullyShown() {
        PullGridView grid = new PullGridView(context);
        check(grid, grid, context);
    }

    @Test
    public void resizableImageViewKeepsTheDrawableAspect() {
        ResizableImageView view = new ResizableImageView(context);
        view.setImageDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(225, view.getMeasuredHeight());
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadingProgressBarSizesItsRingAndTurnsIt() {
        LoadingProgressBar bar = new LoadingProgressBar(context);
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(DisplayUtils.dpToPx(context, 19), bar.getMeasuredWidth());

        bar.layout(0, 0, 60, 60);
        Bitmap first = draw(bar);
        assertTrue(bar.isDirty());
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertFalse(first.sameAs(draw(bar)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadingProgressBarWrapsItsHeightAndStaysVisibleInBigMode() {
        LoadingProgressBar bar = new LoadingProgressBar(context);
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(DisplayUtils.dpToPx(context, 19), bar.getMeasuredHeight());

        bar.layout(0, 0, 60, 60);
        bar.setBigMode(true);
        assertTrue(bar.isLayoutRequested());
        assertFalse(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).sameAs(draw(bar)));
    }

    @Test
    public void deblurringViewReportsLeavingTheWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeblurringView view = new DeblurringView(activity, null);
        activity.setContentView(view);
        Analytics.EVENTS.clear();
        activity.setContentView(new View(activity));
        assertTrue(Analytics.EVENTS.contains("daf other"));
    }

    @Test
    public void marqueeTextViewAlwaysCountsAsFocusedSoItScrolls() {
        assertTrue(new MarqueeTextView(context).isFocused());
    }
}
