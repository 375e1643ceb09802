package com.renrelix.fsdk.task;

import com.renrelix.fsdk.callmonitor.settings.Logger;

/**
 * Started once by init. The code names no periodic task, so starting only marks it started.
 */
public class SdkTaskManager {
    private static final SdkTaskManager instance = new SdkTaskManager();
    private boolean started;

    public static SdkTaskManager getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            Logger.debug("adSDK", "task manager started");
        }
    }
}
