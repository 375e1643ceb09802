/*
 * Refreshes the float search window when an alarm broadcast carries the "a_f" code 6; any other
 * code is only logged.
 */
package com.duapps.search.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.ad.base.Logger;
import com.duapps.search.internal.core.FloatWindowManager;

public class NewUserProtectReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "a_f" extra reads as -1, which never matches 6, so such broadcasts do nothing.
        int alarm_from = intent.getIntExtra("a_f", -1);
        Logger.e("NewUserProtectReceiver", "onReceive" + alarm_from);
        if (alarm_from == 6) {
            Logger.e("NewUserProtectReceiver", "FLOAT_SEARCH_WINDOW_NEW_USER_PROTECT_ALARM" + alarm_from);

            FloatWindowManager.getInstance(context).refresh();

        }
    }
}
