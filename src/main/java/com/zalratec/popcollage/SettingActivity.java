package com.zalratec.popcollage;

import com.zalratec.pipcamera.R;

/**
 * The screen the app names SettingActivity; no file says what it holds, so it shows its title.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.bh);
    }
}
