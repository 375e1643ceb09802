package com.duapps.adunlock;

import com.duapps.scene.SceneSdk;

/**
 * Features that stay locked until an ad unlocks them; a feature is locked when the "ad_unlock"
 * preferences mark it so.
 */
public enum LockedFeature {
    AUTO_KILL_APP;

    public boolean isLocked() {
        return AdUnlockSettings.isLocked(SceneSdk.getContext(), this);
    }
}
