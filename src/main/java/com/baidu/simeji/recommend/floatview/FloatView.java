/*
 * Draws a ball that drops from a top oval toward a bottom oval with squash and stretch, plus a
 * face bitmap riding on the ball and a glint that sweeps across it. onMeasure and onSizeChanged
 * fix the size, horizontal center and height. startBounceAnimation runs two animators together
 * whose listeners write the shared oval, ball and face coordinates. startGlassFlash reads the
 * ball's current bounds to place and move the glint. onDraw only copies those fields into RectFs
 * and paints them, so every change reaches the screen through invalidate.
 */
package com.baidu.simeji.recommend.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.app.R;
import com.baidu.simeji.util.animationinterceptor.EasingFunction;

public class FloatView extends View {

    public FloatView(Context context) {
        super(context);
        init();
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Set on the canvas in onDraw so every draw gets anti-aliasing and bitmap filtering, including
     * the ovals, whose paints do not set those flags.
     */
    private PaintFlagsDrawFilter drawFilter;
    /**  最小高度 ,最小宽度 */
    private int minHeight;
    private int minWidth;

    /** 顶部半透明椭圆 的宽 高 颜色*/
    private int topBitmapHeight;
    private int topBitmapWidth;
    private int topColor;


    /** 底部立起来的半透明椭圆*/
    private int bottomBitmapHeight, bottomBitmapWidth;
    private int bottomColor;

    /** 小球的宽高*/
    private int ballRadiusX, ballRadiusY;
    private int ballStartColor;
    private int ballEndColor;

    private int yellowBallMarginBottom;//小球距离底部距离
    private int mHeight;
    /** 各个图像坐标及参数 */
    private Bitmap bodyFaceBitmap = null;
    private Bitmap glassFlashBitmap = null;
    private float centerX;
    /**
     * Vertical travel of the ball, sized so that at progress 1 the ball's bottom lands
     * yellowBallMarginBottom above the view's bottom edge.
     */
    private float ballOffsetY;
    private float bodyFaceX, bodyFaceY;

    private int topAlpha;
    private int glassAlpha;

    private float topLeft, topTop, topRight, topBottom;
    private float bottomLeft, bottomTop, bottomRight, bottomBottom;
    private float ballLeft, ballTop, ballRight, ballBottom;

    private float glassFlashX;
    private float glassFlashY;

    /** 各个画笔 */
    private Paint bitmapPaint;
    private Paint topPaint;
    private Paint glassPaint;
    private Paint bottomPaint;
    private Paint ballPaint;
    private RectF ballRect;
    private RectF topOvalRect;    /** 顶部半透明椭圆形rect */
    private RectF bottomOvalRect;  /** 底部半透明椭圆形rect */
    private Interpolator interpolator;

    private long mStartTime;


    private void init() {
        //获取各种维度值
        minHeight = getResources().getDimensionPixelSize(R.dimen.floatview_minheight);//最小的高度
        minWidth = getResources().getDimensionPixelSize(R.dimen.floatview_minwidth);//最小宽度。

        topBitmapHeight = getResources().getDimensionPixelSize(R.dimen.fv_topbitmap_height);
        topBitmapWidth = getResources().getDimensionPixelSize(R.dimen.fv_topbitmap_width);
        // One dimension feeds both ball axes; the bounce listener scales each axis separately to
        // squash or stretch the ball.
        ballRadiusX = ballRadiusY = getResources().getDimensionPixelSize(R.dimen.fv_yellowball_radius);
        bottomBitmapHeight = getResources().getDimensionPixelSize(R.dimen.fv_bottombitmap_height);
        bottomBitmapWidth = getResources().getDimensionPixelSize(R.dimen.fv_bottombitmap_width);
        yellowBallMarginBottom = getResources().getDimensionPixelSize(R.dimen.floatview_yellowball_marginbottom);

        topColor = getResources().getColor(R.color.fv_topbitmap_color);
        bottomColor = getResources().getColor(R.color.fv_bottombitmap_color);
        ballStartColor = getResources().getColor(R.color.fv_ballbitmap_startcolor);
        ballEndColor = getResources().getColor(R.color.fv_ballbitmap_endcolor);

        bitmapPaint = new Paint();
        topPaint = new Paint();
        topPaint.setColor(topColor);
        ballPaint = new Paint();
        bottomPaint = new Paint();
        bottomPaint.setColor(bottomColor);
        glassPaint = new Paint();


        ballRect = new RectF();
        bottomOvalRect = new RectF();
        topOvalRect = new RectF();

        bodyFaceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.keyboard_rec_floatview_body_face);
        glassFlashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.floatview_glass_flash);


        //去锯齿
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //添加Interpolator
        interpolator = new LinearInterpolator();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //确定坐标位置
        centerX = w / 2;
        mHeight = h;

        // Only the bottom oval's left and top edges and the face's x are seeded here. No animator
        // changes bodyFaceX, so the face stays horizontally centered. The remaining coordinates
        // wait for startBounceAnimation.
        bottomLeft = (int) (centerX - bottomBitmapWidth / 2);
        bottomTop = mHeight - bottomBitmapHeight;

        bodyFaceX = (int) (centerX - bodyFaceBitmap.getWidth() / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // An AT_MOST height spec gives the fixed minimum size on both axes; any other mode takes
        // both spec sizes as they are.
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(minWidth, minHeight);
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);

        if(mStartTime==0) {
            mStartTime = System.currentTimeMillis();

        }
        // The drawing order sets the layering: top oval, bottom oval, ball, face, then the glint
        // over everything.
        topOvalRect.set(topLeft, topTop, topRight, topBottom);
        topPaint.setAlpha(topAlpha);
        bottomOvalRect.set(bottomLeft, bottomTop, bottomRight, bottomBottom);
        // A new shader is built every frame, with the gradient spanning the face bitmap's vertical
        // extent so it moves with bodyFaceY.
        ballPaint.setShader(new LinearGradient(0, bodyFaceY, 0, bodyFaceY + bodyFaceBitmap.getHeight(), ballStartColor, ballEndColor, Shader.TileMode.CLAMP));
        ballRect.set(ballLeft, ballTop, ballRight, ballBottom);
        canvas.drawOval(topOvalRect, topPaint);
        canvas.drawOval(bottomOvalRect, bottomPaint);
        canvas.drawOval(ballRect, ballPaint);

        canvas.drawBitmap(bodyFaceBitmap, bodyFaceX, bodyFaceY, bitmapPaint);
        glassPaint.setAlpha(glassAlpha);

        canvas.drawBitmap(glassFlashBitmap, glassFlashX, glassFlashY, glassPaint);
    }



    //压扁的百分比
    private float squashAmount;
    //回弹效果动画
    public void startBounceAnimation() {
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0, 1);
        valueAnimator1.setInterpolator(interpolator);
        valueAnimator1.setDuration(330);
        // One reversed repeat makes 660 ms in all. The fraction climbs from 0 to 1 and back to 0,
        // so the top oval grows and fades in, then shrinks away.
        valueAnimator1.setRepeatCount(1);
        valueAnimator1.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                // At progress p the oval measures topBitmapWidth·p by topBitmapHeight·p and is
                // centered at (centerX, topBitmapHeight/2). For example, p 0.5 gives half size at
                // alpha 127.
                topLeft = centerX - topBitmapWidth * progress / 2;
                topTop = topBitmapHeight / 2 * (1 - progress);
                topRight = topLeft + topBitmapWidth * progress;
                topBottom = topTop + topBitmapHeight * progress;
                topAlpha = (int) (progress * 255);
                invalidate();
            }
        });

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        // No interpolator is set, so the fraction read below comes from ValueAnimator's default
        // interpolator, while the animated value comes from the custom evaluator.
        valueAnimator.setEvaluator(EasingFunction.BOUNCE_OUT_FORFLOATVIEW);

        valueAnimator.setDuration(1800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //提供一个percent 0——>1
                final float progress = (float) animation.getAnimatedValue();
                final float fraction = animation.getAnimatedFraction();
                float ballHeightPer = 0;
                // Three fraction windows squash the ball. In each, the divisor is the window's
                // width, so squashAmount rises linearly from 0 to ballHeightPer across it.
                // Example: fraction 0.0909 gives ballHeightPer 0.2 and squashAmount 0.1.
                if (fraction <= 0.18181819f) {
                    ballHeightPer = 0.2f;
                    squashAmount = fraction / 0.18181819f * 0.2f;
                } else if (fraction >= 0.3181818f && fraction < 0.45454547f) {
                    //进一步压扁小球
                    ballHeightPer = 0.15000002f;
                    squashAmount = (fraction - 0.3181818f) / 0.13636366f * 0.15000002f;
                } else if (fraction >= 0.5681818f && fraction < 0.6818182f) {
                    ballHeightPer = 0.12500001f;
                    squashAmount = (fraction - 0.5681818f) / 0.113636374f * 0.12500001f;
                } else {
                    ballHeightPer = 0;
                    squashAmount = 0 / 2;
                }
                //Yellow Ball 小球参数
                //根据squashAmount控制小球的高度和宽度
                float diameterY = ballRadiusX * (1 + ballHeightPer / 2f - squashAmount);
                float diameterX = ballRadiusY * (1 - ballHeightPer / 2f + squashAmount);
                // Check: at progress 1, ballBottom = topBitmapHeight + ballOffsetY + diameterY,
                // which works out to mHeight - yellowBallMarginBottom.
                ballOffsetY = mHeight - yellowBallMarginBottom - diameterY - topBitmapHeight;
                ballLeft = centerX - diameterX / 2f;
                ballTop = topBitmapHeight + ballOffsetY * progress;

                ballRight = centerX + diameterX / 2f;
                ballBottom = ballTop + diameterY;
                // The face sits above the ball's bottom by the face height plus a fifth of
                // diameterY, scaled by the same stretch factor as diameterY, so it squashes and
                // stretches with the ball.
                bodyFaceY = (float) (ballBottom - (1 + ballHeightPer / 2 - squashAmount) * (0.2 * diameterY + bodyFaceBitmap.getHeight()));

                // The bottom oval grows with progress, centered on centerX and vertically on the
                // bottom edge the ball reaches at progress 1.
                bottomLeft = centerX - (bottomBitmapWidth * progress) / 2;
                bottomRight = centerX + bottomBitmapWidth * progress / 2;
                bottomTop = topBitmapHeight + ballOffsetY + diameterY - bottomBitmapHeight * progress / 2;
                bottomBottom = topBitmapHeight + ballOffsetY + diameterY + bottomBitmapHeight * progress / 2;
                invalidate();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator1, valueAnimator);
        animatorSet.start();
    }


    public void startGlassFlash(){
        // Keyframes 0,255,0,0,255,0 over 400 ms, linear, give five steps of 80 ms each: fade in,
        // fade out, stay dark, fade in, fade out, which is two blinks.
        ValueAnimator valueAnimator =ValueAnimator.ofInt(0,255,0, 0, 255,0);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                glassAlpha = (int) animation.getAnimatedValue();
                // The glint slides from ballRight at fraction 0 to ballLeft at fraction 1 and
                // reads the ball bounds every frame, so it follows a ball that is still moving
                // sideways or changing width.
                glassFlashX=ballRight-(ballRight-ballLeft)*animation.getAnimatedFraction();
                invalidate();

            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Y is fixed once at start, a third of the face height below bodyFaceY. The ball
                // and face fields stay at 0 unless startBounceAnimation has run first.
                glassAlpha=0;
                glassFlashX=ballRight;
                glassFlashY=bodyFaceY+bodyFaceBitmap.getHeight()/3;
            }
        });
        valueAnimator.start();
    }

}
