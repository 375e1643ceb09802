/*
 * Shows one of two bitmaps, chosen by checked, and flips checked on each touch release unless
 * clicks are disabled. init decodes both bitmaps, and applyAttributes, run only by the
 * two-argument constructor, scales them to the switchwidth and switchheight attributes. The view's
 * measured size is the off bitmap's size.
 */
package com.wellevex.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.daldato.applock.AppResources;

public class SwitchView extends View {

    private Bitmap onBitmap, offBitmap;
    private boolean checked = false;
    private boolean clickEnabled = true;

    private Animation slideAnimation;

    public SwitchView(Context context) {
        super(context);
        init();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        applyAttributes(attrs);
    }

    private void init() {
        Resources rs = getResources();
        onBitmap = BitmapFactory.decodeResource(rs, AppResources.DrawableRes.switch_frame_on_disable);
        offBitmap = BitmapFactory.decodeResource(rs, AppResources.DrawableRes.switch_frame_off_disable);
    }

    public void applyAttributes(AttributeSet attrs) {
        // Needs init to have run first, since the defaults read offBitmap's size.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.StyleableRes.AppLockSlideButton);
        // These attributes come from the AppLockSlideButton styleable and default to the bitmap's
        // own size.
        final int switchwidth = (int) typedArray.getDimension(AppResources.StyleableRes.AppLockSlideButton_switchwidth, offBitmap.getWidth());
        final int switchheight = (int) typedArray.getDimension(AppResources.StyleableRes.AppLockSlideButton_switchheight, offBitmap.getHeight());
        typedArray.recycle();

        // Both bitmaps get the same size, so measuring from offBitmap alone also fits onBitmap.
        onBitmap = Bitmap.createScaledBitmap(onBitmap, switchwidth, switchheight, true);
        offBitmap = Bitmap.createScaledBitmap(offBitmap, switchwidth, switchheight, true);
    }

    private void updateAnimation() {
        if (checked) {
            slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        } else {
            slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        }
        slideAnimation.setDuration(500);
        slideAnimation.setRepeatCount(1);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();

        updateAnimation();

        if (checked) {
            canvas.drawBitmap(onBitmap, 0, 0, paint);
        } else {
            canvas.drawBitmap(offBitmap, 0, 0, paint);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // When clicks are disabled every event is consumed without reaching super, so click
        // listeners do not fire either.
        if (!clickEnabled) {
            return true;
        }

        // The state flips on release only; the invalidate below still runs for every event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.checked = !this.checked;
        }

        invalidate();
        // Passing the event on keeps the framework's click handling, so click listeners run after
        // the flip.
        return super.onTouchEvent(event);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;

        int wantWidth = 0;
        int wantHeight = 0;
        int width, height;
        wantWidth += offBitmap.getWidth() + paddingLeft + paddingRight;
        wantHeight += offBitmap.getHeight() + +paddingTop + paddingBottom;

        width = wantWidth;
        height = wantHeight;

        // The measure specs are not consulted; the view always asks for exactly the bitmap's size.
        setMeasuredDimension(width, height);
    }

    /**
     * Changes the state directly, with no touch involved.
     */
    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
        invalidate();
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setEnableClick(boolean isEnable) {
        this.clickEnabled = isEnable;
    }
}
