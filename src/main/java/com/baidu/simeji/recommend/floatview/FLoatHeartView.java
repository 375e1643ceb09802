/*
 * Loops two fading heart sprites that drift diagonally from the view's bottom-right corner to its
 * top-left. startAnimation builds one ValueAnimator per heart, but only the first time. Each
 * animator writes its own heart's alpha and position fields and calls invalidate, and onDraw
 * paints both hearts with one shared Paint and bitmap. It then posts loopRunnable, which restarts
 * both animators every INTERNAL_TIME with the second heart delayed. stopAnimation ends the
 * animators and removes the pending runnable.
 */
package com.baidu.simeji.recommend.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.app.R;

public class FLoatHeartView extends View {

    /**
     * Cycle period of loopRunnable: an 800 ms heart delayed by 650 ms ends at 1450 ms, leaving 750
     * ms with no heart animating before the next cycle.
     */
    private static final long INTERNAL_TIME = 2200L;
    private static final long HEART_TIME = 800L;
    /**
     * Smaller than HEART_TIME, so the two hearts overlap from 650 ms to 800 ms of each cycle.
     */
    private static final long DELAY_TIME = 650L;

    public FLoatHeartView(Context context) {
        super(context);
        init();
    }

    public FLoatHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FLoatHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Bitmap heartBitmap; //爱心资源
    private Paint paint;

    //一个大心透明度变化过程
    private int firstHeartAlpha;
    private int secondHeartAlpha;

    /**
     * Top-left draw positions; they and the alphas start at 0, so nothing shows until an animator
     * runs.
     */
    private float firstHeartX;
    private float firstHeartY;
    private float secondHeartX;
    private float secondHeartY;

    private ValueAnimator firstAnimator;
    private ValueAnimator secondAnimator;
    private int mWidth;
    private int mHeight;

    private void init() {
        paint = new Paint();
        heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.floatview_heart);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mHeight = h;
        mWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The one Paint is shared by both hearts, so its alpha must be set again before each
        // drawBitmap.
        paint.setAlpha(firstHeartAlpha);
        canvas.drawBitmap(heartBitmap, firstHeartX, firstHeartY, paint);
        paint.setAlpha(secondHeartAlpha);
        canvas.drawBitmap(heartBitmap, secondHeartX, secondHeartY, paint);
    }

    public void startAnimation() {
        if (null == firstAnimator) {
            // Keyframes 0,1,1,0 under a linear interpolator split the 800 ms into three equal
            // parts of about 267 ms: fade in, hold at full, fade out.
            firstAnimator = ValueAnimator.ofFloat(0, 1, 1, 0);
            firstAnimator.setInterpolator(new LinearInterpolator());
            firstAnimator.setDuration(HEART_TIME);
            firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedFraction = animation.getAnimatedFraction();
                    float animatedValue = (float) animation.getAnimatedValue();
                    // Example: at fraction 0.5 the value is 1, so alpha is 255, and the heart sits
                    // halfway between (mWidth - bitmap width, mHeight - bitmap height) at fraction
                    // 0 and (0, 0) at fraction 1.
                    firstHeartAlpha = (int) (255 * animatedValue);
                    firstHeartX = (mWidth - heartBitmap.getWidth()) * (1 - animatedFraction);
                    firstHeartY = (mHeight - heartBitmap.getHeight()) * (1 - animatedFraction);
                    invalidate();

                }

            });

            firstAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Parking the heart at the origin with zero alpha keeps it invisible between
                    // cycles and after stopAnimation.
                    firstHeartX = 0;
                    firstHeartY = 0;
                    firstHeartAlpha = 0;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    firstHeartX = 0;
                    firstHeartY = 0;
                    firstHeartAlpha = 0;
                }
            });

        }
        if (null == secondAnimator) {
            secondAnimator = ValueAnimator.ofFloat(0, 1, 1, 0);
            secondAnimator.setInterpolator(new LinearInterpolator());
            secondAnimator.setDuration(HEART_TIME);
            secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedFraction = animation.getAnimatedFraction();
                    float animatedValue = (float) animation.getAnimatedValue();
                    secondHeartAlpha = (int) (255 * animatedValue);
                    secondHeartX = (mWidth - heartBitmap.getWidth()) * (1 - animatedFraction);
                    secondHeartY = (mHeight - heartBitmap.getHeight()) * (1 - animatedFraction);
                    invalidate();
                }
            });

            secondAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    secondHeartX = 0;
                    secondHeartY = 0;
                    secondHeartAlpha = 0;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    secondHeartX = 0;
                    secondHeartY = 0;
                    secondHeartAlpha = 0;
                }
            });

        }
        // Both animators must exist before loopRunnable runs, because run dereferences them
        // without a null check.
        post(loopRunnable);
    }

    public void stopAnimation(){
        if (null != firstAnimator) {
            // end() moves the animator to its last keyframe, which is 0, so the heart ends
            // transparent and onAnimationEnd resets its fields.
            firstAnimator.end();
        }
        if (null != secondAnimator) {
            secondAnimator.end();
        }
        removeCallbacks(loopRunnable);
    }

    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing any queued copy first keeps repeated startAnimation calls from stacking up
            // several pending loops.
            removeCallbacks(loopRunnable);
            // The delay is reapplied on every start, so in each cycle the second heart begins 650
            // ms after the first.
            secondAnimator.setStartDelay(DELAY_TIME);
            secondAnimator.start();
            firstAnimator.start();
            // Reposting itself keeps the loop going every INTERNAL_TIME until stopAnimation
            // removes it.
            postDelayed(loopRunnable, INTERNAL_TIME);
        }
    };

}
