/*
 * Draws an indeterminate spinner: the view sizes itself around a ring and hands drawing to a
 * nested arc object, which advances its own angles from the uptime that passes between frames.
 * onDraw calls invalidate, so a new frame is scheduled after each one while the view is drawn. The
 * arc's paints are built in onSizeChanged or setBigMode, and its bounds come from updateBounds,
 * which centres a square inside the padding. The arc rotates all the time and switches between 500
 * ms growing and shrinking phases, with a pause of at least 200 ms before each phase.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.utils.DisplayUtils;

/**
 * Spinning arc loading indicator.
 */
public class LoadingProgressBar extends View {

    private ArcProgress progressDrawable;
    private int ringSize;
    private Context mContext;

    private boolean bigMode = false;
    /**
     * Read once at construction, and copied into each new arc only when it is non-zero.
     */
    private int ringColor = getResources().getColor(R.color.b2);

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRing(context);
    }

    public LoadingProgressBar(Context context) {
        this(context, null);
    }

    private void initRing(Context context) {
        mContext = context;
        // The (int) cast truncates before the dp conversion, so the stroke is 3 dp in big mode and
        // 2 dp otherwise.
        float strokeWidth = DisplayUtils.dpToPx(context, (int) (bigMode ? 3.33f : 2.33f));
        // A 300 degree range, less the 16 degree minimum sweep, leaves 284 degrees of growth; the
        // background ring is shown only in small mode.
        progressDrawable = new ArcProgress(strokeWidth, 300.f, !bigMode);
        if (ringColor != 0) {
            progressDrawable.progressColor = ringColor;
        }
        // 46 dp in big mode; 19.66 truncates to 19 dp otherwise.
        ringSize = DisplayUtils.dpToPx(context, (int) (bigMode ? 46.f : 19.66f));
    }

    /**
     * This replaces the arc with a new one, with its paints and bounds for the current size, and
     * asks for a new layout for the new ring size.
     */
    public void setBigMode(boolean big) {
        bigMode = big;
        // Builds a fresh arc for the new mode, so its animation state starts again from zero.
        initRing(mContext);
        // A new arc has no paints, and draw returns early until they exist.
        progressDrawable.initPaints();
        // Needed here because onSizeChanged does not run when the view's size stays the same.
        updateBounds(getWidth(), getHeight());
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int vPadding = getPaddingTop() + getPaddingBottom();
        int hPadding = getPaddingLeft() + getPaddingRight();

        // The ring plus padding is the preferred size; for example, ringSize 38 px with 4 px
        // padding on each side gives 46 px, and AT_MOST 40 reduces that to 40.
        int intrinsicWidth = ringSize + hPadding;
        int intrinsicHeight = ringSize + vPadding;

        int measureWidth, measureHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            measureWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            measureWidth = Math.min(intrinsicWidth, widthSize);
        } else {
            measureWidth = intrinsicWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measureHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            measureHeight = Math.min(intrinsicHeight, heightSize);
        } else {
            measureHeight = intrinsicHeight;
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        progressDrawable.initPaints();
        updateBounds(w, h);
        invalidate();
    }

    private void updateBounds(int width, int height) {
        float strokeWidth = progressDrawable.strokeWidth;
        int padLeft = getPaddingLeft();
        int padRight = getPaddingRight();
        int padTop = getPaddingTop();
        int padBottom = getPaddingBottom();

        // The largest square that fits the content area, capped at twice the ring size minus two
        // strokes; for example, 100x60 with no padding, ringSize 38 and stroke 4 gives min(60, 68)
        // = 60.
        float diameter = Math.min(
                Math.min(width - padLeft - padRight, height - padBottom - padTop),
                ringSize * 2 - strokeWidth * 2);
        // Centres that square: in the example, arcLeft = (100 - 60) / 2 = 20 and arcTop = 0.
        float arcLeft = padLeft + (width - padLeft - padRight - diameter) / 2;
        float arcTop = padTop + (height - padTop - padBottom - diameter) / 2;
        // Insets the rectangle by one stroke on every side so the stroke stays inside the square;
        // the example gives 24, 4, 76, 56.
        progressDrawable.bounds = new RectF(
                arcLeft + strokeWidth,
                arcTop + strokeWidth,
                arcLeft + diameter - strokeWidth,
                arcTop + diameter - strokeWidth
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        progressDrawable.draw(canvas);
        // Requests the next frame straight away, which keeps the animation running.
        invalidate();
    }

    /**
     * Holds the spinner's angle and phase state, which only draw and advance change.
     */
    private static class ArcProgress {

        public RectF bounds;

        private int progressColor = 0xffe91e63;
        private int backgroundColor = 0xffffff;

        /**
         * Degrees per millisecond: 0.3 adds 300 degrees each second.
         */
        public float rotationSpeed;

        public float strokeWidth;
        public float startAngle;
        public float sweepRange;
        public float minSweep;
        /**
         * Extra sweep added to minSweep, ranging from 0 up to sweepRange.
         */
        public float sweepOffset;

        /**
         * True while the arc grows, false while it shrinks; it flips at the end of each phase.
         */
        public boolean growing;
        /**
         * Milliseconds spent in the current phase.
         */
        public int phaseTime;
        // the previous timestamp so that we can time the "ring change" cycle

        public long lastFrameTime;
        private Paint progressPaint;

        private Paint backgroundPaint;
        private boolean showBackground;

        // to keep track of the indeterminate animation state.

        // Accumulated time
        public long pauseTime;

        private Interpolator mInterpolator;

        public ArcProgress(float strokeWidth, float sweepRange, boolean showBackground) {
            bounds = new RectF();
            rotationSpeed = 0.3f;
            startAngle = 0f;

            minSweep = 16f;
            sweepOffset = 0f;

            growing = true;
            phaseTime = 0;

            lastFrameTime = 0;
            pauseTime = 0;
            mInterpolator = new AccelerateDecelerateInterpolator();
            this.strokeWidth = strokeWidth;
            // Stores the range minus the minimum so that minSweep + sweepOffset peaks at the value
            // passed in.
            this.sweepRange = sweepRange - minSweep;
            this.showBackground = showBackground;
        }

        /**
         * Both paints use the same stroke width, and new ones replace the old on each call, so
         * progressColor changes take effect only when this runs.
         */
        public void initPaints() {
            progressPaint = new Paint();
            progressPaint.setColor(progressColor);
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(strokeWidth);

            backgroundPaint = new Paint();
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStrokeWidth(strokeWidth);
        }

        public void draw(Canvas canvas) {
            // Paints are created in onSizeChanged and setBigMode. Until then nothing is drawn.
            if (progressPaint == null) {
                return;
            }
            // Time since the previous frame drives both the rotation and the phase timing.
            long delta = SystemClock.uptimeMillis() - lastFrameTime;
            lastFrameTime = SystemClock.uptimeMillis();
            startAngle += delta * rotationSpeed;
            // Subtracts 360 only once per frame.
            if (startAngle > 360) startAngle -= 360;

            // Captured before advance, so the start shift that advance applies while shrinking
            // shows up on the next frame.
            float start = startAngle;
            boolean stop = false;
            advance(delta);

            float sweep = minSweep + sweepOffset;

            // stop is passed as useCenter, and false strokes only the arc instead of a wedge.
            canvas.drawArc(bounds, start, sweep, stop, progressPaint);
            if (showBackground) {
                // A full 360 degree circle behind the arc.
                canvas.drawArc(bounds, 360, 360, stop, backgroundPaint);
            }
        }

        public void advance(long delta) {
            // Keeps the arc still in length until at least 200 ms have built up; each phase flip
            // resets this pause.
            if (pauseTime < 200) {
                pauseTime += delta;
                return;
            }
            phaseTime += delta;
            final int phaseDuration = 500;
            // Carries the overshoot into the next phase, so phaseTime 516 becomes 16 when the
            // direction flips.
            if (phaseTime > phaseDuration) {
                phaseTime -= phaseDuration;
                pauseTime = 0;
                growing = !growing;
            }
            // Eases the 0 to 1 phase fraction so that the change is slow at both ends.
            float phaify = mInterpolator.getInterpolation((phaseTime / (float) phaseDuration));
            if (growing) {
                sweepOffset = phaify * sweepRange;
            } else {
                // The sweep shrinks from sweepRange down to 0.
                float lastSweepLength = (1 - phaify) * sweepRange;
                // Moves the tail forward by exactly the amount the sweep lost, so the end of the
                // arc stays put; an offset going from 284 to 200 adds 84 to startAngle.
                startAngle += sweepOffset - lastSweepLength;
                sweepOffset = lastSweepLength;
            }
        }
    }
}
