package com.baidu.simeji.autogif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import com.baidu.simeji.IMEManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DuPathManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        IMEManager.app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void externalModeGivesTheExternalFolderWhileItIsMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AutoGifPrefs.setStorageMode(1);
        String dir = DuPathManager.getStorageDir(context);
        assertEquals(new File(context.getExternalFilesDir(null), "autogif").getAbsolutePath(), dir);
        assertEquals(dir + File.separator + "a.gif", DuPathManager.getFilePath(context, "a.gif"));
        assertEquals(1, AutoGifPrefs.getStorageMode());
    }

    @Test
    public void missingExternalStorageFallsBackToInternalAndResetsTheMode() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AutoGifPrefs.setStorageMode(1);
        assertNull(DuPathManager.getAvailableStorage(context, true));
        assertEquals(new File(context.getFilesDir(), "autogif").getAbsolutePath(), DuPathManager.getStorageDir(context));
        assertEquals(0, AutoGifPrefs.getStorageMode());
    }
}
