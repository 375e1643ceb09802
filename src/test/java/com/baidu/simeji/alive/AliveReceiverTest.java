package com.baidu.simeji.alive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AliveReceiverTest {

    @Test
    public void anyBroadcastStartsTheKeepAliveService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        new AliveReceiver().onReceive(app, new Intent("any.action"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveCenter.KeepAliveService.class.getName(), started.getComponent().getClassName());
    }
}
