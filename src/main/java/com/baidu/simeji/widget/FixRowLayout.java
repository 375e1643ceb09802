/*
 * Places children left to right in wrapping rows of equal height, with a fixed gap between rows.
 * onMeasure measures the children through LinearLayout, counts how many rows they need within the
 * screen width, and sets an exact size: screen width by the total height of those rows. onLayout
 * applies the same wrapping rule against that measured width to place each child. Both passes
 * count only left margins, and the first child never starts a new row.
 */
package com.baidu.simeji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.simeji.common.util.DisplayUtils;

public class FixRowLayout extends LinearLayout {

    /**
     * Height of every row. onMeasure sets it from the last child's measured height, and onLayout
     * reuses it.
     */
    int rowHeight;

    /**
     * Field initializers run after the super constructor, so getContext() is already available
     * here. The gap between rows is 8.66 dp.
     */
    int rowSpacing = DisplayUtils.dpToPixelSize(getContext(), 8.66f);

    public FixRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRowLayout(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int mWidthCursor = getMeasuredWidth();
        int mWidthSum = 0;
        int mTop = 0;
        int mLeft = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int mWidth = child.getMeasuredWidth();
            int mHeight = child.getMeasuredHeight();
            LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) child.getLayoutParams();
            mWidthSum += mWidth + mlp.leftMargin;
            // A new row starts once the running width, including this child, passes the measured
            // width.
            if (mWidthSum > mWidthCursor && i != 0) {
                mLeft = 0;
                mTop += rowHeight + rowSpacing;
                mWidthSum = mWidth + mlp.leftMargin;
            }
            int cl = mLeft + mlp.leftMargin;
            int ct = mTop;
            int cr = cl + mWidth;
            int cb = ct + mHeight;
            child.layout(cl, ct, cr, cb);
            mLeft += mWidth + mlp.leftMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        setOrientation(LinearLayout.VERTICAL);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int hwidth = 0;
        int hline = 1;
        // Rows are counted against the screen width, which is also the exact width set below, so
        // onLayout wraps at the same points.
        int mWidth = DisplayUtils.getScreenWidth();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Row height comes from the last child's measured height.
            rowHeight = child.getMeasuredHeight();
            LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) child.getLayoutParams();
            //如果child的width>这个container的最大宽 换Height显示
            hwidth += mlp.leftMargin + child.getMeasuredWidth();
            if (hwidth > mWidth && i != 0) {
                hline++;
                hwidth = mlp.leftMargin + child.getMeasuredWidth();
            }
        }
        //得到container的wdith
        width = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        //得到了Icon(支持多行)的所占的hight
        height = hline * rowHeight + (hline - 1) * rowSpacing;
        // For example, children 400 wide with a left margin of 20 on a 1080 screen run 420, 840,
        // then 1260, which wraps, so 3 children need 2 rows. With rows of 100 and a 26 px gap, the
        // height is 226.
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        //设置container的宽高
        setMeasuredDimension(width, height);
    }


}
