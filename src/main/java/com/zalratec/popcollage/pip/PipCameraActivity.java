package com.zalratec.popcollage.pip;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.BaseActivity;

/** The picture-in-picture camera screen, here with its title only. */
public class PipCameraActivity extends BaseActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.pip_camera);
    }
}
