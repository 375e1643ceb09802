package com.baidu.simeji.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void addChildren(ViewGroup parent, int count, int w, int h) {
        for (int i = 0; i < count; i++) {
            parent.addView(new View(parent.getContext()), new LinearLayout.LayoutParams(w, h));
        }
    }

    private static void measureAndLayout(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void customLayoutPutsChildrenInTheGridOfItsSumAttribute() {
        CustomLayout layout = new CustomLayout(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.sum, "3").build());
        addChildren(layout, 4, 100, 50);
        measureAndLayout(layout, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // 3 columns of 100 in 1000: four gaps of 175; 4 children make 2 rows of 50
        assertEquals(100, layout.getMeasuredHeight());
        assertEquals(175, layout.getChildAt(0).getLeft());
        assertEquals(450, layout.getChildAt(1).getLeft());
        assertEquals(725, layout.getChildAt(2).getLeft());
        assertEquals(175, layout.getChildAt(3).getLeft());
        assertEquals(50, layout.getChildAt(3).getTop());
    }

    @Test
    public void customLayoutSkipsGoneChildren() {
        CustomLayout layout = new CustomLayout(context, Robolectric.buildAttributeSet().build());
        addChildren(layout, 5, 100, 50);
        layout.getChildAt(0).setVisibility(View.GONE);
        measureAndLayout(layout, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // default 4 columns: the 4 visible children fill one row
        assertEquals(50, layout.getMeasuredHeight());
        assertEquals(120, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(4).getTop());
    }

    @Test
    public void fixRowLayoutWrapsChildrenIntoRowsOfTheScreenWidth() {
        FixRowLayout layout = new FixRowLayout(context, Robolectric.buildAttributeSet().build());
        addChildren(layout, 5, 100, 40);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // the row height is read from the children's last layout, so the second pass settles it
        measureAndLayout(layout, unspecified, unspecified);
        layout.requestLayout();
        measureAndLayout(layout, unspecified, unspecified);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int perRow = (screenWidth - 1) / 100;
        int spacing = Math.round(8.66f * context.getResources().getDisplayMetrics().density);
        assertEquals(screenWidth, layout.getMeasuredWidth());
        assertEquals(0, layout.getChildAt(perRow - 1).getTop());
        assertEquals(0, layout.getChildAt(perRow).getLeft());
        assertEquals(40 + spacing, layout.getChildAt(perRow).getTop());
    }

    @Test
    public void fixRowLayoutIsAsTallAsItsRowsOnTheFirstMeasure() {
        FixRowLayout layout = new FixRowLayout(context, Robolectric.buildAttributeSet().build());
        addChildren(layout, 1, 100, 40);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(unspecified, unspecified);
        assertEquals(40, layout.getMeasuredHeight());
    }

    @Test
    public void emojiCategoryFindsItsBarAndSpacesTheCategories() {
        EmojiCategory category = (EmojiCategory) LayoutInflater.from(context)
                .inflate(R.layout.keyboard_emoji_category, null);
        RecyclerView list = category.getCategoryView();
        assertEquals(1, list.getItemDecorationCount());
        Rect offsets = new Rect();
        list.getItemDecorationAt(0).getItemOffsets(offsets, new View(context), list, new RecyclerView.State());
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.emoji_category_padding);
        assertEquals(new Rect(padding, 0, padding, 0), offsets);
        assertTrue(category.getImgAdd() == category.findViewById(R.id.symbol_view_add));
        assertTrue(category.getImgSearch() != null && category.getDividerView() != null);
    }
}
