/*
 * Whatever action arrives, forwards every broadcast to the KeepAliveCenter singleton to start its
 * service, logging the action first only when AppConfig.DEBUG is set.
 */
package com.baidu.simeji.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.simeji.AppConfig;

public class AliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfig.DEBUG) {
            Log.d("KeepAliveCenter", "Broadcast received ! ACTION -- " + intent.getAction());
        }
        KeepAliveCenter.getInstance().startService(context);
    }
}
