package com.moat.analytics.mobile.iwow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoatFactoryTest {

    @Test
    public void createdFactoryGivesATrackerThatTracksTheAdView() {
        ReactiveVideoTracker tracker = (ReactiveVideoTracker) MoatFactory.create()
                .loadPlugin(new ReactiveVideoTrackerPlugin("partner1"));
        assertFalse(tracker.startTracking(Collections.<String, String>emptyMap(), 1, null));
        assertTrue(tracker.startTracking(Collections.<String, String>emptyMap(), 1,
                new View(RuntimeEnvironment.getApplication())));
        tracker.sendEvent(new MoatAdEvent(MoatAdEventType.AD_EVT_START, 0));
        Map<String, Object> sent = ((ReactiveVideoTrackerAdapter) tracker).sentEvents.get(0);
        assertEquals("partner1", sent.get("partnerCode"));
        assertEquals("AD_EVT_START", sent.get("type"));
    }

    @Test
    public void eventMapHoldsItsFieldsAndMarksWhatWasNotGiven() {
        Map<String, Object> map = new MoatAdEvent(MoatAdEventType.AD_EVT_COMPLETE, 1500, MoatAdEvent.VOLUME_MUTED).toMap();
        assertEquals(1500, map.get("playhead"));
        assertEquals(0.0, map.get("adVolume"));
        assertEquals("AD_EVT_COMPLETE", map.get("type"));
        assertTrue(map.get("aTimeStamp") instanceof Long);

        Map<String, Object> bare = new MoatAdEvent(MoatAdEventType.AD_EVT_PAUSED).toMap();
        assertEquals(Integer.MIN_VALUE, bare.get("playhead"));
        assertTrue(((Double) bare.get("adVolume")).isNaN());
    }
}
