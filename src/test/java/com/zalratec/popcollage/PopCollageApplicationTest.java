package com.zalratec.popcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.job.JobScheduler;
import android.content.Context;

import com.baidu.simeji.IMEManager;
import com.duapps.ad.base.DuAdNetwork;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.zalratec.popcollage.ads.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopCollageApplicationTest {

    @Test
    public void appStartInitialisesCallerCardsAdNetworkAndKeyboard() {
        assertEquals(AdConfig.pidRenreLix, RenreLixSdk.getPid());
        assertNotNull(DuAdNetwork.vN());
        assertNotNull(IMEManager.getInstance().getUser());
    }

    @Test
    public void appStartSchedulesTheScreenshotWatch() {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(ScreenshotsJobService.class.getName(),
                scheduler.getAllPendingJobs().get(0).getService().getClassName());
    }
}
