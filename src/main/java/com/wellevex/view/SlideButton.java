/*
 * Draws a two-state slide toggle from an "on" and an "off" background drawable plus a square bar
 * drawable, sized by attributes or by the drawables' intrinsic sizes. Touch input moves
 * nowXPosition, the bar's centre along the track, and a release flips checked and notifies the
 * listener. onDraw picks the background from nowXPosition and places the bar from pressed, checked
 * and pendingSnap. applyAttributes must run before measuring or drawing, since every size and
 * bound comes from it.
 */
package com.wellevex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.daldato.applock.AppResources;
import com.daldato.applock.utils.DensityUtils;

public class SlideButton extends View implements View.OnTouchListener {
    private boolean checked = false;
    private boolean pressed = false;
    private boolean hasListener = false;
    private OnSlideChangeListener listener;

    private Rect leftRect;
    private Rect rightRect;

    /**
     * Content-relative x of the finger or the bar centre; the "on" resting point is mWidth -
     * slipWidth/2 and the "off" point is slipWidth/2.
     */
    private float downX, nowXPosition;//当前某点悬空位置(onBackground.getWidth() - slipWidth/2,0)为开,悬空位置(slipWidth/2,0)为关
    int mWidth, mHeight;//宽高
    int slipWidth;//slideBar的宽度
    private Drawable slideBar;
    private Drawable offBackground;//关
    private Drawable onBackground;//开
    /**
     * Set to the checked state after a release or setCheck; when set, the next onDraw pins the bar
     * to the right once and then clears it.
     */
    private boolean pendingSnap;
    boolean hasMoved;

    public SlideButton(Context context) {
        super(context);
        init();
        applyAttributes(null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        applyAttributes(attrs);
    }

    public SlideButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        applyAttributes(attrs);
    }

    private void init() {
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs: the size is always the configured track size plus padding.
        setMeasuredDimension(mWidth + getPaddingLeft() + getPaddingRight(), mHeight + getPaddingTop() + getPaddingBottom());
    }

    public void applyAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, AppResources.StyleableRes.AppLockSlideButton);
        // A zero dimension, including an omitted attribute, falls through to the intrinsic-size
        // fallbacks below.
        mWidth = (int) typedArray.getDimension(AppResources.StyleableRes.AppLockSlideButton_mwidth, 0);
        mHeight = (int) typedArray.getDimension(AppResources.StyleableRes.AppLockSlideButton_mheight, 0);
        slipWidth = (int) typedArray.getDimension(AppResources.StyleableRes.AppLockSlideButton_slip_width, 0);
        onBackground = typedArray.getDrawable(AppResources.StyleableRes.AppLockSlideButton_background_on);
        offBackground = typedArray.getDrawable(AppResources.StyleableRes.AppLockSlideButton_sb_background);
        slideBar = typedArray.getDrawable(AppResources.StyleableRes.AppLockSlideButton_slidebar);
        typedArray.recycle();

        // Missing drawables are replaced with built-in defaults so the size fallbacks below never
        // see null.
        if (onBackground == null) {
            onBackground = getResources().getDrawable(AppResources.DrawableRes.split_left_1);
        }
        if (offBackground == null) {
            offBackground = getResources().getDrawable(AppResources.DrawableRes.split_right_1);
        }
        if (slideBar == null) {
            slideBar = getResources().getDrawable(AppResources.DrawableRes.split_1);
        }

        if (mWidth == 0) {
            mWidth = onBackground.getIntrinsicWidth();
        }

        if (mHeight == 0) {
            mHeight = onBackground.getIntrinsicHeight();
        }

        if (slipWidth == 0) {
            slipWidth = slideBar.getIntrinsicWidth();
        }

        // Both backgrounds share one bound at the content origin; onDraw translates by padding
        // before drawing them.
        onBackground.setBounds(0, 0, mWidth, mHeight);
        offBackground.setBounds(0, 0, mWidth, mHeight);
        // The bar's two resting slots: left at x 0 and right ending at mWidth.
        leftRect = new Rect(0, 0, slipWidth, slideBar.getIntrinsicHeight());
        rightRect = new Rect(mWidth - slipWidth, 0, mWidth, slipWidth);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(this.getPaddingLeft(), this.getPaddingTop());

        float offX = 0.0F;
        // Background choice follows the bar's centre relative to the track's midpoint; the offX
        // set here is replaced by the block below.
        if (nowXPosition < mWidth / 2) {
            offX = nowXPosition - slipWidth / 2;
            offBackground.draw(canvas);
        } else {
            offX = mWidth - slipWidth / 2;
            onBackground.draw(canvas);
        }

        // While pressed the bar follows the finger centred on it, e.g. mWidth 100 and slipWidth 40
        // with the finger at 70 gives offX 50; when released it rests in the slot for checked.
        if (pressed) {
            if (nowXPosition >= mWidth) {
                offX = mWidth - slipWidth / 2;
            } else if (nowXPosition < 0) {
                offX = 0;
            } else {
                offX = nowXPosition - slipWidth / 2;
            }

        } else {
            if (checked) {
                offX = rightRect.left;
            } else {
                offX = leftRect.left;
            }
        }

        if (pendingSnap) {
            offX = rightRect.left;

            pendingSnap = !pendingSnap;
        }

        // Keeps the bar inside the track: with mWidth 100 and slipWidth 40, offX is held to 0..60,
        // so a finger at 90 (offX 70) draws at 60.
        if (offX < 0) {
            offX = 0;
        } else if (offX > mWidth - slipWidth) {
            offX = mWidth - slipWidth;
        }

        // The bar is drawn square, slipWidth on each side.
        slideBar.setBounds((int) offX, 0, (int) offX + slipWidth, slipWidth);
        slideBar.draw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Converts to content coordinates so the bar logic can ignore left padding.
        float offX = event.getX() - getPaddingLeft();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                pressed = true;
                downX = offX;
                nowXPosition = downX;

                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves under 5 dp from the down point are ignored until the first real drag;
                // returning false skips the invalidate at the end.
                if (!hasMoved && Math.abs(offX - downX) < DensityUtils.dip2px(getContext(), 5.0f)) {
                    return false;
                }
                hasMoved = true;
                nowXPosition = offX;
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                // A release always flips the state, whatever the drag direction.
                if (!checked) {
                    nowXPosition = mWidth - slipWidth / 2;
                    checked = true;
                } else {
                    if (offX >= (mWidth / 2)) {
                        nowXPosition -= (mWidth + slipWidth / 2);
                    } else {
                        nowXPosition -= slipWidth / 2;
                    }
                    checked = false;
                }
                // A new checked state requests the one-frame snap to the right slot in onDraw.
                pendingSnap = checked;

                invalidate();
                // The listener is called on every release, even if the state did not change from
                // the user's point of view.
                if (hasListener){
                    listener.onSlideChanged(checked);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                boolean lastStatus = checked;
                // On cancel the state follows the bar's side of the midpoint, and the listener
                // hears only a real change.
                if (nowXPosition >= mWidth / 2) {
                    nowXPosition = mWidth - slipWidth / 2;
                    checked = true;
                } else {
                    nowXPosition -= slipWidth / 2;
                    checked = false;
                }
                if (hasListener && lastStatus != checked) {
                    listener.onSlideChanged(checked);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public void setOnSlideChangeListener(OnSlideChangeListener listener){
        this.hasListener = true;
        this.listener = listener;
    }

    /**
     * Sets the state without calling the listener.
     */
    public void setCheck(final boolean isChecked){
        checked = isChecked;
        pendingSnap = checked;
        setNowXPosition(checked);
        invalidate();
    }

    public void setNowXPosition(boolean isChecked){
        if(isChecked){
            nowXPosition = mWidth - slipWidth / 2;
        } else {
            nowXPosition = slipWidth / 2;
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public interface OnSlideChangeListener{
        public void onSlideChanged(boolean isChecked);
    }
}
