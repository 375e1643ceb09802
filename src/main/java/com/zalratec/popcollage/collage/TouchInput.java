/*
 * Wraps one MotionEvent set through setEvent; every getter reads it, so setEvent must be called
 * first. It always reports a single pointer.
 */
package com.zalratec.popcollage.collage;

import android.view.MotionEvent;

/**
 * 触摸交互输入，用于解析出触摸屏幕产生的触摸事件，对应单个触摸位置
 */
public class TouchInput {
	protected MotionEvent event;

	public void setEvent(MotionEvent e) {
		event = e;
	}

	public float getX() {
		return event.getX();
	}

	public float getY() {
		return event.getY();
	}

	/**
	 * The index is ignored, so every index gives the primary pointer's position.
	 */
	public double getPointerX(int pointerIndex) {
		return event.getX();
	}

	public double getPointerY(int pointerIndex) {
		return event.getY();
	}

	public int getAction() {
		return event.getAction();
	}

	public int getPointerCount() {
		return 1;
	}
}
