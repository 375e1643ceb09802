/*
 * Multi-pointer TouchInput that reads coordinates by pointer index and folds secondary pointer up
 * and down actions into plain up and down.
 */
package com.zalratec.popcollage.collage;

import android.view.MotionEvent;

/**
 * 触摸交互输入，用于解析出触摸屏幕产生的触摸事件，对应多个触摸位置
 */
public class MultiTouchInput extends TouchInput {
	@Override
	public double getPointerX(int pointerIndex) {
		// pointerIndex must be below getPointerCount().
		return event.getX(pointerIndex);
	}

	@Override
	public double getPointerY(int pointerIndex) {
		return event.getY(pointerIndex);
	}

	@Override
	public int getPointerCount() {
		return event.getPointerCount();
	}

	@Override
	public int getAction() {
		// The whole action value is compared, so only the first- and second-pointer variants are
		// mapped; a third pointer's up or down is returned unchanged.
		if (event.getAction() == MotionEvent.ACTION_POINTER_UP
				|| event.getAction() == MotionEvent.ACTION_POINTER_2_UP) {
			return MotionEvent.ACTION_UP;
		} else if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN
				|| event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
			return MotionEvent.ACTION_DOWN;
		} else {
			return event.getAction();
		}
	}
}
