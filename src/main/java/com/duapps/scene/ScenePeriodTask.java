/*
 * Runs a self-repeating check every 90 seconds. start registers this receiver for a
 * package-specific action and posts a delayed broadcast of that action through SceneManager. Each
 * received broadcast queues the next one and then triggers the CPU cooler and background memory
 * scenes. The chain ends once SceneManager reports it is not running, because scheduleAction then
 * posts nothing. getInstance needs SceneSdk to already hold a context, since init reads the
 * application context and builds periodAction from the package name.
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
 * 时间节点触发检测器
 *
 */
public class ScenePeriodTask extends BroadcastReceiver {
    private static final boolean DEBUG = DuLog.isDebug();
    /**
     * Lazily created singleton, guarded by the double check in getInstance.
     */
    private static volatile ScenePeriodTask instance;
    /**
     * Set in init to the package name plus ".duscene.action.realtimetask", so a package p gives
     * "p.duscene.action.realtimetask". It is null until getInstance has run, and both onReceive
     * and start read it.
     */
    public static String periodAction;
    private Context mContext;
    /**
     * Tells stop whether there is a registration to undo.
     */
    private AtomicBoolean registered = new AtomicBoolean(false);

    private ScenePeriodTask() {

    }

    /**
     * The lock is taken only while no instance exists, so later calls return without
     * synchronizing.
     */
    public static ScenePeriodTask getInstance() {
        if (instance == null) {
            synchronized (ScenePeriodTask.class) {
                if (instance == null) {
                    instance = new ScenePeriodTask();
                    instance.init(SceneSdk.getContext());
                }
            }
        }

        return instance;
    }

    private void init(Context context) {
        // Keeping the application context stops the singleton from holding on to a shorter-lived
        // context.
        mContext = context.getApplicationContext();
        periodAction = context.getPackageName() + ".duscene.action.realtimetask";
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DuLog.debug("DuScene", "onReceive action : " + action);
        // Other actions are ignored, so only this task's own broadcast drives a check.
        if (periodAction.equals(action)) {
            runRealtimeCheck();
        }
    }

    /**
     * The receiver is registered before scheduling, so it is already listening when the first
     * broadcast fires 90 seconds later.
     */
    public synchronized void start() {
        IntentFilter i = new IntentFilter();
        i.addAction(periodAction);
        mContext.registerReceiver(this, i);

        scheduleAction(periodAction);

        registered.set(true);
    }

    public synchronized void stop() {
        // getAndSet returns the old value, so only the first stop after start unregisters. After
        // that, a pending broadcast no longer reaches this receiver and nothing reschedules.
        if (registered.getAndSet(false)) {
            mContext.unregisterReceiver(this);
        }
    }

    // 延迟90秒后发送广播，触发下一次检查
    private void scheduleAction(final String action) {
        // This is the only exit from the 90-second chain besides stop.
        if (!SceneManager.getInstance().isRunning()) {
            if (DEBUG) {
                DuLog.debug("DuScene", "场景化检测已经停止，无需再安排检查任务 " + action);
            }
            return;
        }

        if (DEBUG) {
            DuLog.debug("DuScene", "场景化实时触发检测机制，开始计划");
        }

        final Intent realtimeIntent = new Intent();
        long triggerTime = 0;
        if (periodAction.equals(action)) {
            triggerTime = 0;
        }

        realtimeIntent.setAction(action);

        // The delay is 90 * 1000 = 90000 ms. The broadcast comes back to onReceive through the
        // registration made in start.
        SceneManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mContext.sendBroadcast(realtimeIntent);
            }
        }, 90 * 1000);
    }

    private void runRealtimeCheck() {
        if (DEBUG) {
            DuLog.debug("DuScene", "场景化实时触发类型,检查开始");
        }
        // Rescheduling comes before the triggers, so the next check is already queued even if a
        // trigger throws.
        scheduleAction(periodAction);
        // Each trigger gets its own empty Bundle.
        SceneManager.getInstance().trigger(SceneType.CPU_COOLER, new Bundle());
        SceneManager.getInstance().trigger(SceneType.BG_MEM_OVERLOAD, new Bundle());
    }
}
