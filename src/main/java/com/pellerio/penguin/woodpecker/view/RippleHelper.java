package com.pellerio.penguin.woodpecker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a touch ripple for a view: the background colour while pressed, and a circle of the
 * ripple colour that grows from the touch point. A ripple click runs the view's click listener
 * once the circle has grown. A fully transparent ripple colour turns the ripple off.
 */
public class RippleHelper {
    private static final long DURATION = 250;

    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cornerRadius;
    private int rippleBackground;
    private int rippleColor;
    private boolean pressed;
    private float centerX;
    private float centerY;
    private float radius;
    private ValueAnimator animator;

    public RippleHelper(View view) {
        this.view = view;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setRippleBackground(int color) {
        this.rippleBackground = color;
    }

    public void setRippleColor(int color) {
        this.rippleColor = color;
    }

    public boolean isRippleEnabled() {
        return (rippleColor >>> 24) != 0;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                centerX = event.getX();
                centerY = event.getY();
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                view.invalidate();
                break;
        }
    }

    /**
     * Grows a ripple from the view's centre.
     */
    public void startRipple() {
        centerX = view.getWidth() / 2f;
        centerY = view.getHeight() / 2f;
        animate(null);
    }

    public void onRippleClick() {
        animate(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    view.callOnClick();
                }
            }
        });
    }

    public void endRipple() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        radius = 0;
        view.invalidate();
    }

    private void animate(Animator.AnimatorListener endListener) {
        endRipple();
        float max = (float) Math.hypot(view.getWidth(), view.getHeight());
        animator = ValueAnimator.ofFloat(0f, max);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radius = 0;
                view.invalidate();
            }
        });
        if (endListener != null) {
            animator.addListener(endListener);
        }
        animator.start();
    }

    public void draw(Canvas canvas) {
        if (!pressed && radius == 0) {
            return;
        }
        RectF bounds = new RectF(0, 0, view.getWidth(), view.getHeight());
        Path clip = new Path();
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        paint.setColor(rippleBackground);
        canvas.drawRect(bounds, paint);
        if (radius > 0) {
            paint.setColor(rippleColor);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        canvas.restore();
    }
}
