/*
 * Forwards screen-on and screen-off broadcasts to SceneManager as NET_FREQUEN triggers, with the
 * broadcast action in the bundle under "extra_action". The lazily created singleton takes
 * SceneSdk's context at construction, so SceneSdk.initialize must run first. start registers the
 * receiver and stop undoes that registration once.
 */
package com.duapps.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.duapps.utils.DuLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 屏幕变化类型场景触发器
 */

public class SceneScreenSwitch extends BroadcastReceiver {
    private static final boolean DEBUG = DuLog.isDebug();
    private AtomicBoolean registered = new AtomicBoolean(false);
    private Context mContext;
    private static volatile SceneScreenSwitch instance;

    private SceneScreenSwitch() {
        // SceneSdk.getContext() is null until initialize runs, so building the instance earlier
        // leaves mContext null.
        this.mContext = SceneSdk.getContext();
    }

    public static SceneScreenSwitch getInstance() {
        if (instance == null) {
            synchronized (SceneScreenSwitch.class) {
                if (instance == null) {
                    instance = new SceneScreenSwitch();
                }
            }
        }

        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 只监听屏幕亮灭
        String action = intent.getAction();
        // A fresh bundle per broadcast carries either Intent.ACTION_SCREEN_ON or
        // Intent.ACTION_SCREEN_OFF.
        Bundle bundle = new Bundle();
        bundle.putString("extra_action", action);
        SceneManager.getInstance().trigger(SceneType.NET_FREQUEN, bundle);
    }

    /**
     * Screen on/off broadcasts reach only receivers registered at runtime, which is why
     * registration happens here in code.
     */
    public void start() {
        IntentFilter i = new IntentFilter();
        i.addAction(Intent.ACTION_SCREEN_OFF);
        i.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(this, i);
        registered.set(true);
    }

    public synchronized void stop() {
        // getAndSet(false) makes a repeated stop a no-op.
        if (registered.getAndSet(false)) {
            mContext.unregisterReceiver(this);
        }
    }

}
