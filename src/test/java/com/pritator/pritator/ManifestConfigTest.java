package com.pritator.pritator;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dl.shell.grid.GridConfigLoader;
import com.duapps.ad.batmobi.BatmobiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values the SDK parts read from the app's manifest and assets. */
@RunWith(RobolectricTestRunner.class)
public class ManifestConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void duConstantReadsLicenseChannelAndVersionCode() {
        DuConstant.getInstance().init(context);
        assertEquals("pipcamera_license", DuConstant.getInstance().getLicense());
        assertEquals("main", DuConstant.getInstance().getLc());
        assertEquals("1", DuConstant.getInstance().getAc());
    }

    @Test
    public void batmobiAppIdComesFromMetaData() {
        assertEquals("pipcamera_batmobi", BatmobiConfig.getAppId(context));
    }

    @Test
    public void gridConfigIsCopiedOutAndReadWithoutBlankLines() {
        assertEquals("{\"grid\":\"recommend\",\"items\":[\"battery\",\"booster\"]}",
                GridConfigLoader.readConfig(context, "grid_config.json"));
    }
}
