package com.zalratec.popcollage.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.ads.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LockScreenItemsTest {

    @Test
    public void openItemStartsTheHomeScreenInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        LockScreenOpenItem item = new LockScreenOpenItem(app);
        assertEquals("lsics", item.getStatKey());
        assertEquals("Open camera", item.getTitle());
        assertTrue(item.isClickable());

        item.onClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("lockscreen", started.getStringExtra("is_from"));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    public void blankAndNullItemsAreInertSlotsWithTheirKeys() {
        Application app = RuntimeEnvironment.getApplication();
        LockScreenBlankItem blank = new LockScreenBlankItem(app);
        LockScreenNullItem empty = new LockScreenNullItem(app);
        assertEquals("lsicb", blank.getStatKey());
        assertEquals("lsicm", empty.getStatKey());
        assertFalse(blank.isClickable() || empty.isClickable());
        assertNull(blank.getTitle());
        assertNull(empty.getDrawable());
        blank.onClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void picProviderHandsTheSavedPicturesNewestFirst() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File older = new File(dir, "a.jpg");
        File newer = new File(dir, "b.gif");
        File other = new File(dir, "notes.txt");
        for (File f : new File[]{older, newer, other}) {
            assertTrue(f.createNewFile());
        }
        older.setLastModified(1000000L);
        newer.setLastModified(2000000L);

        LockScreenPicProvider provider = new LockScreenPicProvider();
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), provider.getPicList());
        assertNotSame(provider.getPicList(), provider.getPicList());
        assertNull(provider.getPicLoader());
        assertEquals(AdConfig.pidNativeDownload, provider.getAdPid());
    }
}
