package com.duapps.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.scene.appinfo.AppInfoHelper;
import com.duapps.scene.card.SceneCardManager;

/**
 * Registered by SceneSdk.initialize: package changes reload the app info, the other actions
 * (screen off, duscene reset, sync and nupt) refresh the scene cards.
 */
public class EventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_RESTARTED.equals(action)) {
            AppInfoHelper.loadAppInfo(context);
        } else {
            SceneCardManager.getInstance().refresh();
        }
    }
}
