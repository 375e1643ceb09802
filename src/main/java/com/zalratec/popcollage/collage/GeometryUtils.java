/*
 * Distance and angle between two points, plus variants that take the first two pointers of a
 * TouchInput. Double arguments are truncated to int before computing, so fractional pixel
 * positions are dropped.
 */
package com.zalratec.popcollage.collage;

/**
 * 几何工具，主要是为了在屏幕计算空间或旋转角度
 */
public class GeometryUtils {
	public static double distance(double x1,double y1,double x2,double y2) {
		return distanceInt((int)x1,(int)y1,(int)x2,(int)y2);
	}

	public static double distanceInt(int x1, int y1, int x2, int y2) {
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	public static double pointerDistance(TouchInput input) {
		// With a plain single-pointer TouchInput both indices return the same point, so the
		// distance comes out 0.
		double x1 = input.getPointerX(0) ;
		double y1 = input.getPointerY(0) ;
		double x2 = input.getPointerX(1) ;
		double y2 = input.getPointerY(1) ;
		return distance(x1, y1, x2, y2) ;
	}

	public static double angle(int x1, int y1, int x2, int y2) {
		return Math.atan2(y2 - y1, x2 - x1) * 57.29577951308232;
	}

	public static double angleOf(double x1,double y1,double x2,double y2) {
		return angle((int)x1,(int)y1,(int)x2,(int)y2) ;
	}
	
	public static double pointerAngle(TouchInput input) {
		double x1 = input.getPointerX(0) ;
		double y1 = input.getPointerY(0) ;
		double x2 = input.getPointerX(1) ;
		double y2 = input.getPointerY(1) ;
		return angleOf(x1, y1, x2, y2) ;
	}
}
