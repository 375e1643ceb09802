package com.wellevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ripple drawn over a view: a circle that grows from the touch point over its duration, one
 * frame each frame rate, after which the listener hears that it is complete.
 */
public class RippleEffect {
    public interface OnRippleCompleteListener {
        void onRippleComplete(RippleEffect rippleEffect);
    }

    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener listener;
    private int width, height;
    private float x, y, maxRadius;
    private int frameRate = 10;
    private int rippleDuration = 300;
    private int elapsed;
    private int currentDuration;
    private boolean running;
    private boolean centered, drawCircle, syncUpdate, longPress, touchDown;
    private int rippleColor, backgroundColor, rippleType, zoomDuration;
    private float zoomScale;

    public RippleEffect(View view) {
        this.view = view;
    }

    public void init(Context context) {
        paint.setStyle(Paint.Style.FILL);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.listener = listener;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public void setDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
    }

    public void setSyncUpdate(boolean syncUpdate) {
        this.syncUpdate = syncUpdate;
    }

    public void setRippleColor(int color) {
        rippleColor = color;
    }

    public void setRippleBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setZoomScale(float scale) {
        zoomScale = scale;
    }

    public void setZoomDuration(int duration) {
        zoomDuration = duration;
    }

    public void setRippleDuration(int duration) {
        rippleDuration = duration;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setRippleType(int type) {
        rippleType = type;
    }

    public void setLongPress(boolean longPress) {
        this.longPress = longPress;
    }

    public boolean isLongPressStarted() {
        return longPress && running;
    }

    public void setTouchDown(boolean touchDown) {
        this.touchDown = touchDown;
    }

    public boolean isTouchDown() {
        return touchDown;
    }

    public boolean isRippleIdle() {
        return !running;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
    }

    public void animateRipple(MotionEvent event, boolean fromCenter) {
        if (running) {
            return;
        }
        x = centered || fromCenter ? width / 2f : event.getX();
        y = centered || fromCenter ? height / 2f : event.getY();
        maxRadius = (float) Math.hypot(Math.max(x, width - x), Math.max(y, height - y));
        elapsed = 0;
        currentDuration = rippleDuration;
        running = true;
        view.invalidate();
    }

    /** Lets a running ripple end faster: its remaining time is divided by factor. */
    public void finishRipple(float factor) {
        if (running) {
            currentDuration = elapsed + (int) ((currentDuration - elapsed) / factor);
        }
    }

    public void resetRipple() {
        running = false;
        elapsed = 0;
    }

    public void draw(Canvas canvas) {
        if (!running) {
            return;
        }
        if (elapsed >= currentDuration) {
            resetRipple();
            if (listener != null) {
                listener.onRippleComplete(this);
            }
            return;
        }
        if (!drawCircle) {
            paint.setColor(backgroundColor);
            canvas.drawRect(0, 0, width, height, paint);
        }
        paint.setColor(rippleColor);
        canvas.drawCircle(x, y, maxRadius * elapsed / currentDuration, paint);
        elapsed += frameRate;
        view.postInvalidateDelayed(frameRate);
    }
}
