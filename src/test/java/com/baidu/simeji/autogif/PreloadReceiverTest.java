package com.baidu.simeji.autogif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.simeji.IMEManager;
import com.baidu.simeji.ImeSetup;
import com.baidu.simeji.autogif.data.network.NetworkEmojiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PreloadReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NetworkEmojiManager emojis = NetworkEmojiManager.getInstance();

    @Before
    public void setUp() {
        IMEManager.app = app;
        ImeSetup.set(app, true, true);
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Sends the alarm and gives the background preload time to run; the count of preloads. */
    private int fire(String alarm, AtomicInteger counter) throws InterruptedException {
        int before = counter.get();
        new PreloadReceiver().onReceive(app, new Intent(app.getPackageName() + alarm));
        for (int i = 0; i < 50 && counter.get() == before; i++) {
            Thread.sleep(10);
        }
        return counter.get() - before;
    }

    @Test
    public void emojiPreloadRunsOnWifiOncePerDay() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        AutoGifPrefs.setLastPreloadTime(System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertEquals(1, fire(".action.TAG_PRELOAD_ALARM", emojis.emojiPreloads));
        assertEquals(0, fire(".action.TAG_PRELOAD_ALARM", emojis.emojiPreloads));
    }

    @Test
    public void hotTagPreloadWaitsThreeHoursAndWifi() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        AutoGifPrefs.setLastHotTagPreloadTime(0);
        assertEquals(0, fire(".action.HOTTAG_PRELOAD_ALARM", emojis.hotTagPreloads));
        network(ConnectivityManager.TYPE_WIFI);
        AutoGifPrefs.setLastHotTagPreloadTime(System.currentTimeMillis() - 2 * 3600 * 1000L);
        assertEquals(0, fire(".action.HOTTAG_PRELOAD_ALARM", emojis.hotTagPreloads));
        AutoGifPrefs.setLastHotTagPreloadTime(System.currentTimeMillis() - 4 * 3600 * 1000L);
        assertEquals(1, fire(".action.HOTTAG_PRELOAD_ALARM", emojis.hotTagPreloads));
    }

    @Test
    public void noPreloadWhileTheKeyboardIsNotActive() throws Exception {
        ImeSetup.set(app, true, false);
        network(ConnectivityManager.TYPE_WIFI);
        AutoGifPrefs.setLastPreloadTime(0);
        assertEquals(0, fire(".action.TAG_PRELOAD_ALARM", emojis.emojiPreloads));
        // the time is taken even so
        assertEquals(true, AutoGifPrefs.getLastPreloadTime() > 0);
    }
}
