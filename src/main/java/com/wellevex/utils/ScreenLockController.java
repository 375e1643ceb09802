package com.wellevex.utils;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Takes the system's keyguard out of the way while the app's own lock screen guards the phone.
 */
public class ScreenLockController {
    private final KeyguardManager.KeyguardLock keyguardLock;

    public ScreenLockController(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = keyguard.newKeyguardLock("applock");
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            keyguardLock.disableKeyguard();
        } else {
            keyguardLock.reenableKeyguard();
        }
    }
}
