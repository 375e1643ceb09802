/*
 * Implements an on/off switch that draws one of two bitmaps loaded in init, optionally rescaled
 * from layout attributes. onMeasure sizes the view to the off bitmap. Releasing a touch flips the
 * checked state unless setEnableClick(false) was called, and setChecked sets it directly; both
 * redraw the view.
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

public class LockSwitchButton extends View {
	private Bitmap onBitmap, offBitmap;
	private Animation animation;
	
	private boolean checked = false;
	private boolean clickEnabled = true;
	
    public LockSwitchButton(Context context) {
		super(context);init();
	}

	public LockSwitchButton(Context context, AttributeSet attr) {
		super(context, attr);init();applyAttributes(attr);
	}
	/**
	 * Runs before applyAttributes, which replaces these bitmaps with scaled copies.
	 */
	private void init()
	{
		Resources res = getResources();
		onBitmap = BitmapFactory.decodeResource(res, AppResources.AdResources.switch_lock_on_disable);
		offBitmap = BitmapFactory.decodeResource(res, AppResources.AdResources.switch_lock_off_disable);
	}
	
	/**
	 * Scales both bitmaps to switchwidth x switchheight; scaling is skipped when either is missing.
	 */
	public void applyAttributes(AttributeSet attr)
	{
		TypedArray a = getContext().obtainStyledAttributes(attr,AppResources.Styleable.AppLockSlideButton);
		
		final int switchWidth = (int)a.getDimension(AppResources.Styleable.AppLockSlideButton_switchwidth, 0);
		final int switchHeight = (int)a.getDimension(AppResources.Styleable.AppLockSlideButton_switchheight, 0);
		a.recycle();
		
		// Both dimensions default to 0, so an attribute that is absent leaves the bitmaps at their
		// decoded size.
		if(switchWidth > 0 && switchHeight > 0)
		{
			onBitmap = Bitmap.createScaledBitmap(onBitmap, switchWidth, switchHeight, true);
			offBitmap = Bitmap.createScaledBitmap(offBitmap, switchWidth, switchHeight, true);
		}
	}
	
	private void createAnimation()
	{
		if(checked == true)
		{
			animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
					TranslateAnimation.RELATIVE_TO_SELF, -1.f);
		}
		else
		{
			animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
					TranslateAnimation.RELATIVE_TO_SELF, -1.f);
		}
        animation.setDuration(500);
        animation.setRepeatCount(1);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		createAnimation();
		
		if(checked == true)
		{
			canvas.drawBitmap(onBitmap, 0.f, 0.f, paint);
		}
		else
		{
			canvas.drawBitmap(offBitmap, 0.f, 0.f, paint);
		}
	}
	
	/**
	 * With clicks disabled, every event is consumed without changing the state.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!clickEnabled)
		{
			return true;
		}
		
		// Only the release flips the state; a down or move event just redraws the view.
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			checked = !checked;
		}
		
		invalidate();
		
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both modes of the measure specs are ignored, and the view is always exactly the size of
		// the off bitmap.
		setMeasuredDimension(offBitmap.getWidth(), offBitmap.getHeight());
	}
	
	public void setChecked(boolean checked)
	{
		this.checked = checked;
		invalidate();
	}
	
	public boolean isChecked()
	{
		return this.checked;
	}
	
	/**
	 * Affects only touch toggling; setChecked still works while clicks are disabled.
	 */
	public void setEnableClick(boolean enable)
	{
		clickEnabled = enable;
	}
}
