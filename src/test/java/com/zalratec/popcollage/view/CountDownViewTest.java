package com.zalratec.popcollage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.countdowndelayshoot.CountDownListener;
import com.zalratec.popcollage.countdowndelayshoot.CountDownPresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountDownViewTest {

    private final List<String> calls = new ArrayList<>();

    private final CountDownListener listener = new CountDownListener() {
        @Override
        public void onNoDelay() {
            calls.add("0");
        }

        @Override
        public void onThreeSecondDelay() {
            calls.add("3");
        }

        @Override
        public void onFiveSecondDelay() {
            calls.add("5");
        }

        @Override
        public void onTenSecondDelay() {
            calls.add("10");
        }
    };

    @Test
    public void countdownTicksDownAndFiresTheShot() throws Exception {
        final CountDownView view = (CountDownView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.count_down_view, null);
        ImageView image = (ImageView) view.findViewById(R.id.rotiv_countdown);
        view.setCountDownFinishedListener(new CountDownView.CountDownFinishedListener() {
            @Override
            public void onCountDownFinished() {
                calls.add("shot");
            }
        });
        CountDownPresenterImpl presenter = new CountDownPresenterImpl(new CountDownListener() {
            @Override
            public void onNoDelay() {
            }

            @Override
            public void onThreeSecondDelay() {
                // the view takes counts below its three images' length, so two is its highest
                startCount(view, 2);
            }

            @Override
            public void onFiveSecondDelay() {
            }

            @Override
            public void onTenSecondDelay() {
            }
        });
        presenter.cycleDelayState();
        assertEquals(3, presenter.getDelaySeconds());

        presenter.startCountDown();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.img_countdown_two, shadowOf(image.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.img_countdown_one, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(0, calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, view.getVisibility());
        assertNull(image.getDrawable());
        assertEquals("[shot]", calls.toString());
    }

    @Test
    public void presenterCyclesTheDelaysAndStopsOnceDetached() {
        CountDownPresenterImpl presenter = new CountDownPresenterImpl(listener);
        for (int i = 0; i < 5; i++) {
            presenter.startCountDown();
            presenter.cycleDelayState();
        }
        assertEquals("[0, 3, 5, 10, 0]", calls.toString());

        presenter.detachListener();
        presenter.startCountDown();
        assertEquals(5, calls.size());
    }

    /** The view's own handler step that counts down from n. */
    private static void startCount(CountDownView view, int n) {
        try {
            Field field = CountDownView.class.getDeclaredField("mHandler");
            field.setAccessible(true);
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = n;
            ((Handler) field.get(view)).sendMessage(message);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
