/*
 * Shows a countdown as a chain of images, one second apart, and then hides itself and notifies a
 * listener. showCount displays the image for the given number, can play a short sound and restart
 * an animation, and posts a message carrying the next lower number. The handler passes that
 * message back to showCount, so the chain keeps going until it reaches zero. At zero the view
 * hides, clears its image and calls onCountDownFinished. The sound is loaded once, from an asset,
 * in the constructor.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalratec.pipcamera.R;

import java.io.IOException;

public class CountDownView extends FrameLayout {
    /**
     * Index num - 1 holds the image for count num.
     */
    private static int[] countdownImages = new int[]{
            R.drawable.img_countdown_one,
            R.drawable.img_countdown_two,
            R.drawable.img_countdown_three};
    /**
     * The count currently shown. Each scheduled message carries currentCount - 1.
     */
    private volatile int currentCount = 0;

    private Animation countAnimation;
    private boolean animateEnabled;

    /**
     * Its what == 1 messages feed showCount. That keeps the per-second steps on the handler's
     * thread.
     */
    private final Handler mHandler = new CountDownHandler(this);

    private ImageView countdownImage;

    private CountDownFinishedListener finishedListener;


    private SoundPool soundPool;
    private int soundId;
    private boolean soundEnabled;


    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        countAnimation = AnimationUtils.loadAnimation(
                context, R.anim.anim_countdown);

        // A pool that plays one stream at a time on the music stream. soundId stays 0 if loading
        // fails.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        AssetFileDescriptor afd = null;
        try {
            // The descriptor is closed in finally whether the load succeeded or threw.
            afd = context.getResources().getAssets().openFd("raw/countdown.ogg");
            soundId = soundPool.load(afd, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            com.nostra13.universalimageloader.utils.IoUtils.closeSilently(afd);
        }
    }


    public void setCountDownFinishedListener(CountDownFinishedListener listener) {
        finishedListener = listener;
    }

    private void showCount(int num) {
        // Only 0 up to countdownImages.length - 1 is accepted. Any other value returns without
        // posting a message, which ends the chain.
        if (num < 0 || num >= countdownImages.length) {
            return;
        }
        currentCount = num;

        // Zero is the terminal step: the view is hidden, the image is released and the listener is
        // notified once.
        if (num == 0) {
            setVisibility(GONE);
            countdownImage.setImageDrawable(null);
            if (finishedListener != null) {
                finishedListener.onCountDownFinished();
            }
        } else {
            // For example, num 2 shows countdownImages[1].
            int image = countdownImages[num - 1];
            countdownImage.setImageResource(image);

            if (animateEnabled) {
                countAnimation.reset();
                countdownImage.clearAnimation();
                countdownImage.startAnimation(countAnimation);
            }

            if (soundEnabled && (num <= 3)) {
                soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }

            // schedule the next lower count one second later
            Message message = new Message();
            message.what = 1;
            // Each step counts down by one; for example, 2 posts 1 and 1 posts 0, which finishes
            // the countdown.
            message.arg1 = currentCount - 1;
            mHandler.sendMessageDelayed(message, DateUtils.SECOND_IN_MILLIS);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // countdownImage is null until inflation finishes, so showCount depends on this having
        // run.
        countdownImage = (ImageView) findViewById(R.id.rotiv_countdown);
    }

    private class CountDownHandler extends WeakReferenceHandler<CountDownView> {

        public CountDownHandler(CountDownView countDownView) {
            super(countDownView);
        }

        @Override
        protected void onHandleMessage(CountDownView countDownView, Message message) {
            switch (message.what) {
                // This view only ever sends what == 1, and any other message is ignored.
                case 1:
                    countDownView.showCount(message.arg1);
                    break;
            }
        }
    }

    public interface CountDownFinishedListener {
        public void onCountDownFinished();
    }
}
