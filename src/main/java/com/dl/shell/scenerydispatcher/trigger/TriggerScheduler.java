package com.dl.shell.scenerydispatcher.trigger;

import android.content.Context;

/** State of the periodic scenery check: running, paused until a time, or stopped. */
public class TriggerScheduler {
    public static final int RUNNING = 0;
    public static final int PAUSED = 1;
    public static final int STOPPED = 2;

    private static final TriggerScheduler INSTANCE = new TriggerScheduler();
    private int state = RUNNING;
    private long resumeTime;

    public static TriggerScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void stop() {
        state = STOPPED;
    }

    public synchronized void pause(Context context) {
        if (state != STOPPED) {
            state = PAUSED;
        }
    }

    public synchronized void resumeAt(Context context, long time) {
        resumeTime = time;
    }

    /** RUNNING once a pause has reached its resume time. */
    public synchronized int getState() {
        if (state == PAUSED && System.currentTimeMillis() >= resumeTime) {
            state = RUNNING;
        }
        return state;
    }
}
