/*
 * Stand-in for the purchase screen (outside billing service): shows its title; nothing can be
 * bought here. Extra "ex_from" says which entry opened it.
 */
package com.zalratec.popcollage.iap;

import android.app.Activity;
import android.os.Bundle;

import com.zalratec.pipcamera.R;

public class IAPSettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.eu);
    }
}
