package com.renrelix.fsdk.callmonitor.settings;

import com.renrelix.fsdk.provider.CachePrefs;

/**
 * Whether this app's copy of the SDK handles calls, and the user's switch for it.
 */
public class ActiveSdkSelector {
    private static final ActiveSdkSelector instance = new ActiveSdkSelector();

    public static ActiveSdkSelector getInstance() {
        return instance;
    }

    /** The app carries the only copy of the SDK, so it is the active one. */
    public boolean isActiveSdk() {
        return true;
    }

    /** Stores the user's switch; AdStateStore reads it. */
    public boolean setSdkDisabled(boolean disabled) {
        CachePrefs.putBoolean(AdStateStore.KEY_SDK_DISABLED, disabled);
        return true;
    }
}
