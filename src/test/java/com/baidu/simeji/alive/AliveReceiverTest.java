package com.baidu.simeji.alive;

import static org.junit.Assert.assertNotNull;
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
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !started.getComponent().getClassName().equals(KeepAliveCenter.KeepAliveService.class.getName())) {
            // services the app itself started before
        }
        assertNotNull(started);
    }
}
