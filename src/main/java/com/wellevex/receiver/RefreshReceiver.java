/*
 * Forwards each received broadcast's packageName and type extras to the listener given at
 * construction, with type defaulting to -1. The refresh broadcasts sent on install and removal
 * carry these same two keys.
 */
package com.wellevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellevex.listener.PackageChangeListener;

public class RefreshReceiver extends BroadcastReceiver {

    private PackageChangeListener listener;

    public RefreshReceiver(PackageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("packageName");
        int type = intent.getIntExtra("type", -1);

        listener.refreshList(packageName, type);
    }
}
