/*
 * Abstract collage piece that keeps geometry (corner points, center, size, rotation, flip, scale,
 * alpha) and an optional renderer. resize calls the subclass's bindResources and then lays the
 * piece out from its resource bounds, so hit testing works only after resize has created the
 * corners; release wipes that state and releases the renderer.
 */
package com.zalratec.popcollage.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;

import com.zalratec.popcollage.pip.layer.EffectLayer;
import com.zalratec.popcollage.pip.utils.PipResourcesInfo;
import com.zalratec.popcollage.view.EffectView;

/**
 * 一个拼图就是一个拼图项。它包含了拼图项的属性，还有一些用来生成拼接效果的临时信息。
 * 这是一个基类。子类可以继承这个类，然后重写bindResources方法，以用来绑定正确的资源
 * 来生成拼图项。
 */
public abstract class CollageItem {
	// 拼图项的位置
	public FloatPoint topLeft,  bottomRight;
	// 拼图项的中心点位置
	public int centerX, centerY;
	/**
	 * Scaled size of the resource bounds, filled in by resize.
	 */
	public int width, height;
	// 拼图项旋转角度
	public int rotation;
	// 拼图项的翻转状态
	public int flipState;
	// 拼图项的大小
	public float scale, maxScale, minScale;
    // 拼图项的透明度
    public float alpha;
	// 基础大小
	public int baseWidth, baseHeight;
	// 当前该拼图项是否被选中
	protected boolean selected = false;
	// 拼图项的资源
	protected PipResourcesInfo resources;
	// 拼图项的渲染效果
	protected ItemRenderer renderer = null;
	// 拼图项的标签信息
	public String label = null;

	/**
	 * 构造函数
	 * @param context   上下文
     * @param resources     拼图项资源
	 */
	public CollageItem(Context context, PipResourcesInfo resources) {
		if(null != resources) {
			this.resources = resources;
		}
	}
	
	/**
	 * 测试点击位置是否在该拼图项中
	 * @param x
	 * @param y
	 * @return
	 */
	public int hitTestIndex(int x, int y) {
		// Corners are null before resize and after release, so such pieces never report a hit.
		if (topLeft == null || bottomRight == null) {
			return -1;
		}
		// Strict comparisons mean a touch exactly on an edge counts as outside. Returns 0 for a
		// hit and -1 otherwise.
		if (topLeft.x < x && bottomRight.x > x && topLeft.y < y && bottomRight.y > y) {
			return 0;
		}
		return -1;
	}

	public int hitTest(float x, float y) {
		return hitTestIndex((int)x, (int)y);
	}

	/**
	 * 重新设置拼图项的大小，将其大小控制在给定的宽高内
	 * @param w
	 * @param h
	 */
	public void resize(Context context, int w, int h) {
		bindResources(resources);
		float scaleX = w / (float)baseWidth;
		float scaleY = h / (float)baseHeight;
		// Takes the smaller factor so the piece fits both limits: a 400x200 base fitted into
		// 100x100 gives factors 0.25 and 0.5, so 0.25 and a 100x50 base.
		float scale = scaleY < scaleX ? scaleY : scaleX;

		baseWidth = (int)(baseWidth * scale);
		baseHeight = (int)(baseHeight * scale);

		topLeft = new FloatPoint();
		bottomRight = new FloatPoint();
		width = (int)(resources.getWidth() * scale);
		height = (int)(resources.getHeight() * scale);
		topLeft.x = resources.getLeft() * scale;
		topLeft.y = resources.getTop() * scale;
		// width / 2 is integer division, so a width of 101 places the center 50 pixels right of
		// the left edge.
		centerX = (int) (topLeft.x + (width / 2));
		centerY = (int) (topLeft.y + (height / 2));
		bottomRight.x = topLeft.x + width;
		bottomRight.y = topLeft.y + height;
		rotation = 0;
		flipState = 0;
		// User scale restarts at 1, and setScale will keep it between 0.3 and 2.
		this.scale = 1;
		maxScale = 2;
		minScale = 0.3f;
	}
	
	
	/**
	 * Clamps into [minScale, maxScale]; with the defaults from resize, 2.5 becomes 2 and 0.1
	 * becomes 0.3.
	 */
	public void setScale(float scale) {
		this.scale = scale;
		if (scale > maxScale) {
			this.scale = maxScale;
		}

		if (scale < minScale) {
			this.scale = minScale;
		}
	}

	/**
	 * 设置拼图项所用的图片
	 * @param bitmap
	 */
	public abstract void setImage(Bitmap bitmap);

	/**
	 * 构建当前拼图项的效果视图
	 * @param context   上下文
	 */
	public EffectView createView(Context context) {
		Path path = null;
		EffectView view = new EffectView(context, path);
		return view;
	}

	/**
	 * 判断当前拼图项是否可用
	 * @return
	 */
	public boolean isValid() {
		return true;
	}
	
	/**
	 * 释放资源
	 */
	public void release() {
		if (null != topLeft) {
			topLeft = null;
		}
		
		if (null != bottomRight) {
			bottomRight = null;
	}
	
		width = 0;
		height = 0;
		rotation = 0;
		flipState = 0;
		scale = 0;
		maxScale = 0;
		minScale = 0;
		alpha = 0;
		centerX = 0;
		centerY = 0;
		label = null;
		// Released before the reference is dropped so its own resources are freed.
		if(null != renderer) {
			renderer.release();
		}
		renderer = null;
	}

	/**
	 * 绑定拼图资源
	 */
	protected abstract void bindResources(PipResourcesInfo resources);
	
	/**
	 * 根据提供的类型构建对应的拼图项的效果图
	 * @param type  类型
	 * @return
	 */
	protected ItemRenderer createEffect(int type) {
		ItemRenderer effect = null;
		switch(type) {
		// Type 3 and any other value both yield an EffectLayer.
		case 3:
			effect = new EffectLayer();
			break;
		default:
			effect = new EffectLayer();
		}

		return effect;
	}
}
