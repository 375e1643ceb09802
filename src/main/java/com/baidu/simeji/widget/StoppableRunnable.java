package com.baidu.simeji.widget;

/**
 * A runnable that can be told to stop; run() checks isStopped().
 */
public abstract class StoppableRunnable implements Runnable {

    private volatile boolean stopped;

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
    }
}
