package com.wellevex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.daldato.applock.AppResources;

/**
 * FrameLayout that clips its drawing to a rounded rectangle. Each corner has its own radius in
 * pixels.
 */
public class RoundCornerView extends FrameLayout {

  int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
  private RectF bounds = new RectF();
  private Path clipPath = new Path();
  /**
   * Path.addRoundRect reads x/y radius pairs clockwise from the top left: top left, top right,
   * bottom right, bottom left.
   */
  float[] cornerRadii = new float[8];

  public RoundCornerView(Context context) {
    super(context);
    readAttributes(context, null);
  }

  public RoundCornerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public RoundCornerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }

  void readAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      // Read out the attributes
      TypedArray styledAttrs =
          context.obtainStyledAttributes(attrs, AppResources.StyleableRes.AppLockRoundCornerView);
      // rc_radius sets all four corners, and each per-corner attribute overrides it. With neither
      // set, a corner's radius is 0, a square corner.
      topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius =
          styledAttrs.getDimensionPixelSize(
          AppResources.StyleableRes.AppLockRoundCornerView_rc_radius, 0);


      bottomLeftRadius = styledAttrs.getDimensionPixelSize(
          AppResources.StyleableRes.AppLockRoundCornerView_rc_bottomLeftRadius, bottomLeftRadius);
      bottomRightRadius = styledAttrs.getDimensionPixelSize(
          AppResources.StyleableRes.AppLockRoundCornerView_rc_bottomRightRadius, bottomRightRadius);
      topLeftRadius = styledAttrs.getDimensionPixelSize(
          AppResources.StyleableRes.AppLockRoundCornerView_rc_topLeftRadius, topLeftRadius);
      topRightRadius = styledAttrs.getDimensionPixelSize(
          AppResources.StyleableRes.AppLockRoundCornerView_rc_topRightRadius, topRightRadius);

      styledAttrs.recycle();
    }

    setWillNotDraw(false);
    setBackgroundColor(Color.TRANSPARENT);

    if (Build.VERSION.SDK_INT <= 17) {
      // On API 17 and below, draw with a software layer so that clipPath works
      setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
  }

  /**
   * Radii are in pixels. invalidate makes the new clip apply on the next draw.
   */
  public void setCorners(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
    this.topLeftRadius = topLeftRadius;
    this.topRightRadius = topRightRadius;
    this.bottomLeftRadius = bottomLeftRadius;
    this.bottomRightRadius = bottomRightRadius;

    invalidate();
  }

  public void setRadius(int radius) {
    setCorners(radius, radius, radius, radius);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    clipPath.reset();

    // Define a Rectangle defining the boundaries of our view
    bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

    // Create an array of corner radiuses
    // It must define a radius for each corner, even if these corners are square angles!
    cornerRadii[0] = cornerRadii[1] = topLeftRadius;
    cornerRadii[2] = cornerRadii[3] = topRightRadius;
    cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
    cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;

    // Add the rounded rect to our path...
    clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
    clipPath.close();

    // You can now clip the canvas with your path...
    canvas.clipPath(clipPath);

    // What is drawn afterwards, children included, stays within the
    // shape defined by the path above.
    super.onDraw(canvas);
  }
}
