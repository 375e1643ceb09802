package com.duapps.ad.batmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.entity.cache.AdCache;
import com.duapps.ad.entity.cache.NativeAd2;
import com.mnt.Ad;
import com.mnt.p;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BatmobiAdCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private final CountDownLatch loaded = new CountDownLatch(1);

    private BatmobiAdCache cacheFor(int slot, String placementIds) {
        DuAdNetwork.init(context, "{\"native\":[{\"pid\":" + slot + ",\"batmobiids\":" + placementIds + "}]}");
        BatmobiAdCache cache = new BatmobiAdCache(context, slot, 60000L, 1);
        cache.setChannelCallback(new AdCache.ChannelCallback() {
            @Override
            public void onLoadSuccess(String channel, boolean reportErrors) {
                events.add("success " + channel);
                loaded.countDown();
            }

            @Override
            public void onLoadError(String channel, boolean reportErrors) {
                events.add("error " + channel);
            }

            @Override
            public void onLoadTimeout(String channel, boolean reportErrors) {
                events.add("timeout " + channel);
            }
        });
        return cache;
    }

    @Test
    public void refreshLoadsAnAdThatPollsOnce() throws Exception {
        p.putAd("bt-7", new Ad("Puzzle", "A puzzle game", "com.example.puzzle", "http://icon", 4.5f,
                Collections.singletonMap("320x200", Collections.singletonList("http://image"))));
        BatmobiAdCache cache = cacheFor(7, "[\"bt-7\"]");

        cache.refresh();
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        Thread.sleep(5); // an ad is valid from the first millisecond after its load

        assertEquals(1, cache.getAvailableCount());
        NativeAd2 ad = (NativeAd2) cache.poll();
        assertEquals("Puzzle", ad.getAdTitle());
        assertEquals("http://image", ad.getImageUrl());
        assertEquals("Download", ad.getAdCallToAction());
        assertNull(cache.poll());
    }

    @Test
    public void refreshWithoutPlacementIdsReportsErrorAndPollsNothing() {
        BatmobiAdCache cache = cacheFor(9, "[]");

        cache.refresh();

        assertEquals(Collections.singletonList("error batmobi"), events);
        assertNull(cache.poll());
    }
}
