/*
 * Arranges its visible children in a grid with a fixed number of columns. Every cell takes the
 * width of the first visible child, and the horizontal gaps between and around the cells are
 * equal. onMeasure lets LinearLayout measure first, then works out the gap, writes it into each
 * child's left margin and sets the height to one measured height per row. onLayout then replaces
 * LinearLayout's placement: it puts children left to right, starts a new row after every
 * columnCount children and reads back the margins that onMeasure stored.
 */
package com.baidu.simeji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.app.R;

public class CustomLayout extends LinearLayout {

    /**
     * Number of cells per row. It comes from the sum styleable attribute, and is 4 when that
     * attribute is absent or the view is built from code.
     */
    private int columnCount;

    public CustomLayout(Context context) {
        super(context);
        columnCount = 4;
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomLayout, 0, 0);
        columnCount = typedArray.getInt(R.styleable.CustomLayout_sum, 4);
        typedArray.recycle();
    }

    public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomLayout, 0, 0);
        columnCount = typedArray.getInt(R.styleable.CustomLayout_sum, 4);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        int visibleCount = 0;
        int childWidth = 0;
        for (int i = 0; i < count; i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                visibleCount++;
                childWidth = childWidth == 0 ? getChildAt(i).getMeasuredWidth() : childWidth;
            }
        }
        // Splits the leftover width into columnCount + 1 equal gaps. For example, a width of 1000
        // with 4 columns of 200 gives (1000 - 800) / 5 = 40.
        int gapWidth = (getMeasuredWidth() - columnCount * childWidth) / (columnCount + 1);
        for (int i = 0; i < count; i++) {
            View itemView = getChildAt(i);
            measureChild(itemView, widthMeasureSpec, heightMeasureSpec);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            // Only the left margin is replaced. Children must carry LinearLayout.LayoutParams, or
            // the cast above throws.
            params.setMargins(gapWidth, params.topMargin, params.rightMargin, params.bottomMargin);
            itemView.setLayoutParams(params);
        }
        // Rows round up, so 6 visible children in 4 columns give 2 rows. The height LinearLayout
        // measured is used as the height of one row.
        int row = (int) Math.ceil((double) visibleCount / columnCount);
        int realHeight = row * getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), realHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        int childHeight = 0;
        int countViewInOneLine = 0;     //每行放置的View的个数
        int widthUsed = 0;// 定义用来表示当前所用到的宽度
        int heightUsed = 0;  //定义用来表示当前使用的高度
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);

            if (view.getVisibility() != View.GONE) {
                MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
                // Row height is taken once, from the first visible child including its vertical
                // margins, and reused for every row.
                if (childHeight == 0) {
                    childHeight = view.getMeasuredHeight() + params.topMargin + params.bottomMargin;
                }
                countViewInOneLine++;
                if (countViewInOneLine > columnCount) {
                    // this view starts the new line
                    countViewInOneLine = 1;
                    widthUsed = 0;
                    heightUsed += childHeight;
                }

                final int left = widthUsed + params.leftMargin;
                final int top = heightUsed + params.topMargin;
                final int right = left + view.getMeasuredWidth();
                final int bottom = top + view.getMeasuredHeight();
                view.layout(left, top, right, bottom);

                // With a gap of 40, cells of 200 and a right margin of 0, the lefts run 40, 280,
                // 520 and 760. The last cell ends at 960, which leaves the final 40 gap.
                widthUsed += params.leftMargin + view.getMeasuredWidth() + params.rightMargin;
            }
        }
    }
}
