/*
 * Drives a RippleEffect from this layout's touch stream and, once the ripple finishes, delivers
 * the click itself to whichever view lies under the last touch point. onInterceptTouchEvent routes
 * each event through onTouchEvent and intercepts when that records a touch, so children see no
 * touch while a click is pending. A tap starts a 200 ms ripple and a long press a 600 ms one.
 * onRippleComplete then searches the child tree by raw coordinates and calls performClick on the
 * topmost clickable hit, falling back to this layout. lastTouchEvent and rippleCompleting are the
 * state these steps share.
 */
package com.wellevex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daldato.applock.AppResources;

/**
 * 用于布局的动画效果
 */
public class RippleRelativeLayout extends RelativeLayout implements
        RippleEffect.OnRippleCompleteListener {
    /**
     * Stays null in edit mode, which is why draw, onSizeChanged and onWindowVisibilityChanged
     * check it first.
     */
    private RippleEffect rippleEffect;
    private Boolean longPressed, rippleCompleting;
    private GestureDetector gestureDetector;

    /**
     * Non-null means a click is pending for the ripple's end; it holds a copy made with
     * MotionEvent.obtain because the framework reuses the events it passes in.
     */
    private MotionEvent lastTouchEvent;

    public RippleRelativeLayout(Context context) {
        super(context);
        initRippleEffect(context, null);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRippleEffect(context, attrs);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRippleEffect(context, attrs);
    }

    public RippleEffect getRippleEffect() {
        return this.rippleEffect;
    }

    /**
     * Runs when the ripple finishes, registered in initRippleEffect; the click goes to the raw
     * position of the latest recorded event, not the place the press began.
     */
    @Override
    public void onRippleComplete(RippleEffect rippleEffect) {
        longPressed = false;
        if (lastTouchEvent != null) {
            // While true, onTouchEvent skips the gesture detector and onInterceptTouchEvent skips
            // onTouchEvent, so touch events raised while performClick runs cannot start a new
            // ripple.
            rippleCompleting = true;
            final int x = (int) lastTouchEvent.getRawX();
            final int y = (int) lastTouchEvent.getRawY();

            // If the finger is still down, for example when a long-press ripple ends before
            // release, no click is delivered.
            if (!this.rippleEffect.isTouchDown()) {
                if (!performClickInTree(this, x, y))
                    performClickIfHit(this, x, y);
            }
            rippleCompleting = false;
        }
    }

    /**
     * The && chain short-circuits, so performClick runs only for a clickable, visible view that
     * contains the point, and its return value becomes the result.
     */
    private boolean performClickIfHit(View view, int x, int y) {
        return view.isClickable() && view.getVisibility() == VISIBLE
                && isTouchInView(view, x, y) && view.performClick();
    }

    /**
     * Depth-first search: a child's subtree is tried before the child itself, so the deepest
     * clickable view under the point wins; the root is tried only if no child handled the click.
     */
    private boolean performClickInTree(View rootView, int x, int y) {
        boolean result = false;
        if (rootView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) rootView;
            int childCount = vg.getChildCount();
            boolean customOrder = isChildrenDrawingOrderEnabled();
            // Walks children from last to first, which is the topmost drawn child first, so
            // overlapping views resolve to the one on top.
            for (int i = childCount - 1; i >= 0; i--) {
                final int childIndex = customOrder ? getChildDrawingOrder(childCount, i) : i;
                final View child = vg.getChildAt(childIndex);
                // isTouchInView tests only the position, so a non-clickable container is still
                // searched for clickable descendants.
                if (!isTouchInView(child, x, y))
                    continue;

                if (performClickInTree(child, x, y)) {
                    result = true;
                    break;
                }
            }
        }

        if (!result)
            result = performClickIfHit(rootView, x, y);

        return result;
    }

    /**
     * Edges are inclusive, so a point on the right or bottom edge counts as inside.
     */
    private boolean isTouchInView(View view, int x, int y) {
        // getGlobalVisibleRect fills the rectangle in window-global coordinates, which are
        // compared with the event's raw x and y.
        final Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return y >= rect.top && y <= rect.bottom && x >= rect.left
                && x <= rect.right;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (rippleEffect != null) {
            // Drops any ripple in progress when the window's visibility changes.
            rippleEffect.resetRipple();
        }
    }

    private void initRippleEffect(Context context, AttributeSet attrs) {
        // In the layout editor nothing is set up, so rippleEffect stays null and the other
        // methods' null checks apply.
        if (isInEditMode()) {
            return;
        }
        longPressed = false;
        rippleCompleting = false;

        rippleEffect = new RippleEffect(this);
        rippleEffect.init(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppResources.StyleableRes.RippleView);

        // Each attribute falls back to the literal default given here when the layout XML omits
        // it.
        rippleEffect.setCentered(typedArray.getBoolean(
                AppResources.StyleableRes.RippleView_rv_centered, false));
        rippleEffect.setDrawCircle(typedArray
                .getBoolean(AppResources.StyleableRes.RippleView_rv_drawcircle, false));
        rippleEffect.setSyncUpdate(typedArray
                .getBoolean(AppResources.StyleableRes.RippleView_rv_syncUpdate, false));
        rippleEffect.setRippleColor(typedArray.getColor(
                AppResources.StyleableRes.RippleView_rv_color, 0x21000000));

        rippleEffect.setRippleBackgroundColor(typedArray.getColor(AppResources.StyleableRes.RippleView_rv_bkcolor,
                0x0d000000));

        rippleEffect.setZoomScale(1.03f);
        rippleEffect.setZoomDuration(typedArray.getInt(AppResources.StyleableRes.RippleView_rv_zoomDuration,
                200));

        // This is only the starting duration; each gesture overrides it, 200 ms for a tap and 600
        // ms for a long press.
        rippleEffect.setRippleDuration(300);

        typedArray.recycle();

        // A ViewGroup skips drawing by default, which would bypass the overridden draw and hide
        // the ripple.
        setWillNotDraw(false);

        setOnRippleCompleteListener(this);
        // Long presses begin the slower ripple here; the tap handlers return true so the detector
        // reports a completed tap as handled, which onTouchEvent uses to start the short ripple.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent event) {
                super.onLongPress(event);
                // Ignores long presses fired while onRippleComplete is dispatching clicks.
                if (rippleCompleting)
                    return;
                longPressed = true;

                if (rippleEffect.isRippleIdle()) {
                    lastTouchEvent = MotionEvent.obtain(event);
                    rippleEffect.setFrameRate(10);
                    rippleEffect.setRippleDuration(600);
                    rippleEffect.animateRipple(event, false);
                    rippleEffect.setLongPress(true);

                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        setDrawingCacheEnabled(true);
        setClickable(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Ripple drawn after super, so it paints over the children.
        super.draw(canvas);
        if (rippleEffect != null)
            rippleEffect.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (rippleEffect != null)
            rippleEffect.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch-down state is updated before anything else because onRippleComplete and the MOVE
        // branch read it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rippleEffect.setTouchDown(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            rippleEffect.setTouchDown(false);
        }
        // True when the detector reports a tap; the event is kept for the later click and a short
        // ripple starts only if none is running.
        if (!rippleCompleting && gestureDetector.onTouchEvent(event)) {
            lastTouchEvent = MotionEvent.obtain(event);
            if (rippleEffect.isRippleIdle()) {
                rippleEffect.setFrameRate(10);
                rippleEffect.setRippleDuration(200);
                rippleEffect.animateRipple(event, false);
                rippleEffect.setRippleType(0);
                rippleEffect.setLongPress(false);

            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Release speeds the ripple to its end; if nothing was animating, no completion will
            // fire, so the pending event is dropped.
            rippleEffect.finishRipple(1.5f);
            if (rippleEffect.isRippleIdle()) {
                lastTouchEvent = null;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Keeps the pending position current so the click lands where the finger is now.
            if (lastTouchEvent != null)
                lastTouchEvent = MotionEvent.obtain(event);
            if (!rippleEffect.isTouchDown()) {
                rippleEffect.finishRipple(1.5f);
            } else {
                // A move while held with no ripple running starts the long-press style ripple
                // without waiting for the detector.
                if (rippleEffect.isRippleIdle() && !rippleEffect.isLongPressStarted()) {
                    lastTouchEvent = MotionEvent.obtain(event);
                    rippleEffect.setFrameRate(10);
                    rippleEffect.setRippleDuration(600);
                    rippleEffect.animateRipple(event, false);
                    rippleEffect.setLongPress(true);
                }
            }
        }
        // Consumes the sequence whenever a click is pending, so RelativeLayout's own handling is
        // skipped.
        if (lastTouchEvent != null) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Cleared first so that only this event's processing decides whether to intercept.
        lastTouchEvent = null;
        if (!rippleCompleting)
            onTouchEvent(event);
        if (lastTouchEvent != null) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Set the listener you want to be notified when the ripple animation ends.
     * 
     * @param onRippleCompleteListener The listener to be notified
     */
    public void setOnRippleCompleteListener(RippleEffect.OnRippleCompleteListener onRippleCompleteListener) {
        // Does nothing when rippleEffect is null, as in edit mode.
        if (rippleEffect != null)
            rippleEffect.setOnRippleCompleteListener(onRippleCompleteListener);
    }
}
