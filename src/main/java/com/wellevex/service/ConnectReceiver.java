/*
 * On each broadcast it receives, starts ActivityInterceptService when locking is enabled or any
 * app is locked, using startForegroundService on O and later. Any exception is caught and logged.
 */
package com.wellevex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.duapps.ad.base.LogHelper;
import com.wellevex.base.LockPreferences;
import com.wellevex.data.LockRecordManager;

public class ConnectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!LockPreferences.isLockDisabled(context)
                    || LockRecordManager.getInstance(context).getLockedAppCount() > 0) {
                // From O onward the foreground variant is required, and the service must then call
                // startForeground itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context,
                            ActivityInterceptService.class));
                } else {
                    context.startService(new Intent(context,
                            ActivityInterceptService.class));
                }
            }
        } catch (Exception e) {
			LogHelper.e("ConnectReceiver", "ConnectReceiver is exception");
		}
	}
}
