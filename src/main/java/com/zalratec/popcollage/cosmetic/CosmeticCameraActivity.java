package com.zalratec.popcollage.cosmetic;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.BaseActivity;

/** The beauty camera screen, here with its title only. */
public class CosmeticCameraActivity extends BaseActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.cosmetic_camera);
    }
}
