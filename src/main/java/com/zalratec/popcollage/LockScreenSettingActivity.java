package com.zalratec.popcollage;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lemon.sweetcandy.MakingManager;
import com.zalratec.pipcamera.R;

/**
 * The lock-screen settings: one switch showing whether the lock screen is enabled. The SDK has an
 * enable call only, so the switch turns it on and an enabled lock screen stays on.
 */
public class LockScreenSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected String getPageTitle() {
        return getString(R.string.g2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Switch lockScreenSwitch = new Switch(this);
        lockScreenSwitch.setText(R.string.g2);
        boolean enabled = MakingManager.getInstance(this).isLockScreenEnabled();
        lockScreenSwitch.setChecked(enabled);
        lockScreenSwitch.setEnabled(!enabled);
        lockScreenSwitch.setOnCheckedChangeListener(this);
        setContentView(lockScreenSwitch);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MakingManager.getInstance(this).enableLockScreen();
        buttonView.setEnabled(false);
    }
}
