package com.duapps.ad.coin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntegralRecordManagerTest {
    @Test
    public void gainIsRecordedPerMidAndType() {
        IntegralRecordManager manager = IntegralRecordManager.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(manager.isGained("m1", "install"));

        manager.setGained2("m1", "install");

        assertTrue(manager.isGained("m1", "install"));
        assertFalse(manager.isGained("m1", "open"));
        assertFalse(manager.isGained("m2", "install"));
    }
}
