package com.daldato.applock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.RemoteException;

import com.daldato.OJService;
import com.daldato.applock.utils.AppLockPrefs;
import com.xlab.ogury.job.JobTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    private AppLockAidl bind(String initPkg) {
        ServiceController<LockService> controller = Robolectric.buildService(LockService.class).create();
        Intent start = new Intent("com.daldato.applock.CORE_SERVICE").putExtra("extra_init_pkg_fs", initPkg);
        controller.get().onStartCommand(start, 0, 1);
        return AppLockAidl.Stub.asInterface(controller.get().onBind(new Intent()));
    }

    @Test
    public void binderLocksAndUnlocksPackagesWhenThisAppRunsTheCore() throws RemoteException {
        AppLockAidl lock = bind("com.zalratec.pipcamera");
        assertTrue(lock.isValid());
        lock.addLockedPkg("com.b");
        lock.addLockedPkg("com.a");
        lock.addLockedPkg("com.c");
        lock.removeLockedPkg("com.c");
        assertArrayEquals(new Object[]{"com.a", "com.b"}, lock.getLockedPkgs().toArray());
        assertTrue(AppLockPrefs.getInstance().getLockedPkgSet().contains("com.a"));
        lock.setLockedPwd("1234");
        assertTrue(lock.checkLockedPwd("1234"));
        assertFalse(lock.checkLockedPwd("4321"));
        assertFalse(lock.checkLockedPwd(null));
    }

    @Test
    public void binderRefusesWhenAnotherPackageRunsTheCore() {
        AppLockAidl lock = bind("com.other.locker");
        try {
            assertFalse(lock.isValid());
            lock.addLockedPkg("com.a");
            fail();
        } catch (RemoteException expected) {
        }
        assertTrue(AppLockPrefs.getInstance().getLockedPkgSet().isEmpty());
    }

    @Test
    public void jobServiceRunsItsJobTask() {
        int runs = JobTask.getRuns();
        assertFalse(Robolectric.buildService(OJService.class).create().get().onStartJob(null));
        assertTrue(JobTask.getRuns() == runs + 1);
    }
}
