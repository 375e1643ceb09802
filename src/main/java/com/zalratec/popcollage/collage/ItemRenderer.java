package com.zalratec.popcollage.collage;

import android.content.Context;

import com.zalratec.popcollage.pip.utils.PipResourcesInfo;
import com.zalratec.popcollage.view.EffectView;

/**
 * 拼图项渲染器。某些拼图项是需要做一些特殊处理的，就是用特殊的渲染器来处理。
 */
public interface ItemRenderer {
	/**
	 * 准备好渲染器所需的环境和资源
	 * @param context   上下文
	 * @param resourcesInfo 渲染器所需的资源
	 * @param topLeft   渲染器所在的位置信息
	 * @param scale     渲染器渲染时所用的缩放比例
	 * @param flipState 渲染器渲染时的翻转信息
	 */
	void prepare(Context context, PipResourcesInfo resourcesInfo, FloatPoint topLeft, float scale, int flipState);

	/**
	 * 判断当前渲染器是否处于忙状态
	 * @return  true, 表示渲染器正处于忙状态;  false, 表示渲染器当前不忙
	 */
	boolean isBusy();

	/**
	 * 判断当前渲染器是否已经就绪
	 * @return
	 */
	boolean isReady();

	/**
	 * 处理拼图项的触屏消息
	 * @param win   拼图项
	 * @param actionType    动作类型
	 * @param timestamp     当前时间戳
	 * @return
	 */
	boolean handleTouch(CollageItem win, int actionType, int timestamp);

	/**
	 * 创建效果视图
	 * @param context   上下文
	 * @return
	 */
	EffectView createView(Context context);

	/**
	 * 释放资源占用
	 */
	void release();
}
