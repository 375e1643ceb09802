/*
 * Shows a splash-screen countdown as one image per remaining second. setStartTime turns a
 * millisecond duration into a whole-second count of 1 to 5. Each run() shows the image for the
 * current count, decrements it and reposts itself on the main-thread handler one second later.
 * When the count reaches zero it calls the listener's onEnd and then destroy. pause drops pending
 * posts, and restart posts run again after one second, so counting resumes from the current count.
 */
package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.duapps.ad.base.LogHelper;
import com.pellerio.penguin.ResourceIds;
import com.pellerio.penguin.woodpecker.splash.CountdownListener;

public class ADSplashTimeView extends ImageView implements Runnable {
    /**
     * Bound to the main looper, so run() and the image changes always happen on the UI thread,
     * whatever thread posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private CountdownListener timeCallback;
    private int remainingSeconds;
    /**
     * Index i holds the image for i + 1 seconds left, so a count of 5 shows index 4.
     */
    private int[] timeDrawableIds = new int[]{
            ResourceIds.Drawable.ad_splash_time_1,
            ResourceIds.Drawable.ad_splash_time_2,
            ResourceIds.Drawable.ad_splash_time_3,
            ResourceIds.Drawable.ad_splash_time_4,
            ResourceIds.Drawable.ad_splash_time_5
    };

    public ADSplashTimeView(Context context) {
        this(context, null);
    }

    public ADSplashTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADSplashTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setStartTime(long millis) {
        // Clamps to 1..5 so that remainingSeconds - 1 is always a valid index in run(). For
        // example, 9000 ms gives 5, 300 ms gives 1, and 3700 ms truncates to 3.
        if (millis > 5000) {
            remainingSeconds = 5;
        } else if (millis < 1000) {
            remainingSeconds = 1;
        } else {
            remainingSeconds = (int) (millis / 1000);
        }
    }

    public void setTimeCallback(CountdownListener call) {
        timeCallback = call;
    }

    @Override
    public void run() {
        LogHelper.d("ADSplashTimeView", "time :" + remainingSeconds);
        // A count of 3 shows images 3, 2 and 1, one second apart, and the next run at 0 ends the
        // countdown.
        if (remainingSeconds > 0) {
            setImageDrawable(getResources().getDrawable(timeDrawableIds[remainingSeconds - 1]));
            remainingSeconds--;
            mHandler.postDelayed(this, 1000);
        } else {
            // Without a callback, the zero case does nothing and does not repost, so the countdown
            // just stops.
            if (timeCallback != null) {
                timeCallback.onEnd();
                destroy();
            }
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        LogHelper.d("ADSplashTimeView", "pause");
        // A null token removes every pending run on this handler, so no tick fires until
        // restart().
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 重新开始计时
     */
    public void restart() {
        LogHelper.d("ADSplashTimeView", "restart");
        // The first image appears only after this one-second delay, because run() has not yet been
        // called.
        mHandler.postDelayed(this, 1000);
    }

    /**
     * 销毁
     */
    public void destroy() {
        LogHelper.d("ADSplashTimeView", "destroy");
        // Clearing the callback ensures a stray run at zero cannot call onEnd a second time.
        timeCallback = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
