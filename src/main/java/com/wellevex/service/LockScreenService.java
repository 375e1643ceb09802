/*
 * Registers a screen-off receiver and enables ScreenLockController in onCreate, and undoes both in
 * onDestroy. Each screen-off opens MainActivity in a new task with "index" set to the ordinal of
 * NextAction.UNLOCK_SCREEN.
 */
package com.wellevex.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.wellevex.activity.MainActivity;
import com.wellevex.utils.ScreenLockController;

public class LockScreenService extends Service {


    /**
     * Only ACT_SCREEN_OFF is added to the filter below.
     */
    public final static String ACT_SCREEN_OFF = "android.intent.action.SCREEN_OFF";
    public final static String ACT_SCREEN_ON = "android.intent.action.SCREEN_ON";

    public final static String PHONE_STATE = "android.intent.action.PHONE_STATE";
    public final static String NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
    private ScreenLockController mLocker;
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent2 = new Intent();
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.setClass(context, MainActivity.class);
            // Passes an ordinal, so reordering NextAction changes the value MainActivity receives.
            intent2.putExtra("index",
                    MainActivity.NextAction.UNLOCK_SCREEN.ordinal());
            context.startActivity(intent2);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(ACT_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);

        mLocker = new ScreenLockController(this);
        mLocker.setEnabled(true);
    }

    @Override
    public void onDestroy() {

        // Needs onCreate to have run, since it assumes the receiver is registered and mLocker is
        // non-null.
        unregisterReceiver(screenReceiver);
        mLocker.setEnabled(false);
        super.onDestroy();

    }
}
