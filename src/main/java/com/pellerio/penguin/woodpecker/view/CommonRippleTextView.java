/*
 * Text view that draws touch ripples through a RippleHelper. The constructor reads the corner
 * radius, background color and ripple color from the TBRipple attributes, falling back to a radius
 * of 0 and the default colors below. Touch events go to the helper before normal handling, the
 * ripple is drawn beneath the text, and performClick is taken over by the helper while the ripple
 * is enabled.
 */
package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pellerio.penguin.ResourceIds;

public class CommonRippleTextView extends TextView {

    private final RippleHelper rippleHelper;

    // 背景颜色
    private int rippleBackgroundColor = 0x09000000;
    // 波纹 颜色
    private int rippleColor = 0x80000000;

    public CommonRippleTextView(Context context) {
        this(context, null);
    }

    public CommonRippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextView draws anyway, but this ensures onDraw is not skipped, so the ripple always gets
        // painted.
        setWillNotDraw(false);
        rippleHelper = new RippleHelper(this);
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.TBRipple);

        int radius = array.getDimensionPixelSize(ResourceIds.Styleable.TBRipple_TBRippleCornerRadius, 0);
        int backgourdColor = array.getColor(ResourceIds.Styleable.TBRipple_TBRippleBackground, rippleBackgroundColor);
        int rippleColor_ = array.getColor(ResourceIds.Styleable.TBRipple_TBRippleColor, rippleColor);
        rippleHelper.setCornerRadius(radius);
        rippleHelper.setRippleBackground(backgourdColor);
        rippleHelper.setRippleColor(rippleColor_);

        array.recycle();
    }

    public final void startRipple() {
        rippleHelper.startRipple();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every event, but the return value still comes from TextView, so touch
        // handling is unchanged.
        rippleHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public final void endRipple() {
        rippleHelper.endRipple();
        ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ripple is painted first so that the text from super.onDraw stays on top of it.
        rippleHelper.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        // When ripple is enabled this returns true without calling super.performClick, so the
        // normal click listener is not invoked from here.
        boolean rippleEnabled = rippleHelper.isRippleEnabled();
        if (rippleEnabled) {
            rippleHelper.onRippleClick();
            return true;
        } else {
            return super.performClick();
        }
    }

    public void setRippleColor(int color_) {
        rippleHelper.setRippleColor(color_);
    }
}
