/*
 * Startup step queued by RenreLixSdk.init through Analytics: starts the SDK task manager, then
 * calls recordFirstTime on AdStateStore.
 */
package com.renrelix.fsdk.core;

import com.renrelix.fsdk.callmonitor.settings.AdStateStore;
import com.renrelix.fsdk.task.SdkTaskManager;

final class InitTask implements Runnable {
    @Override
    public void run() {
        SdkTaskManager.getInstance().start();
        AdStateStore.getInstance().recordFirstTime();
    }
}
