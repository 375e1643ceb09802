package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Width comes from the measure spec as given. The height spec is ignored while a drawable with a positive intrinsic width is set.
 */
public class ResizableImageView extends HalfRoundImageView {

	public ResizableImageView(Context context) {
		super(context);
	}

	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0) {
			// height follows the drawable's aspect ratio, rounded up
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// E.g. a width of 300 with a 400x300 drawable gives ceil(225.0) = 225.
			int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
