package com.zalratec.popcollage;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens: a screen names its page and may give a title.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getPageTitle();
        if (title != null) {
            setTitle(title);
        }
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected int getPageType() {
        return 0;
    }

    protected String getPageTitle() {
        return null;
    }

    protected String getSourceName() {
        return getIntent().getStringExtra("is_from");
    }
}
