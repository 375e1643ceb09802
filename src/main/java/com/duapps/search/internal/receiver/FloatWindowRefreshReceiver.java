/*
 * Refreshes the float search window when this broadcast comes from another package, and ignores
 * broadcasts whose "pkg_from" extra names this app.
 */
package com.duapps.search.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.duapps.ad.base.Logger;
import com.duapps.search.internal.core.FloatWindowManager;

public class FloatWindowRefreshReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String fromPkg = intent.getStringExtra("pkg_from");
        if (Logger.isLogEnabled())
            Logger.d("FWRefreshReceiver", "onReceive from Pkg: " + fromPkg);
        // The refresh runs when the sender is unknown (empty or missing extra) or differs from
        // this package; a null context also takes this branch.
        if (TextUtils.isEmpty(fromPkg) || context == null || !fromPkg.equals(context.getPackageName())) {
            FloatWindowManager.getInstance(context).refresh();
        }
    }
}
