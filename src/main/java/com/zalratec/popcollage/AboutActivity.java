package com.zalratec.popcollage;

import com.zalratec.pipcamera.R;

/**
 * The screen the app names AboutActivity; no file says what it holds, so it shows its title.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.as);
    }
}
