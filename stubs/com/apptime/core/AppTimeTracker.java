// Stand-in for the app-time tracking library (outside code that can't be had): the first run is
// the moment this process first asks for the tracker.
package com.apptime.core;

public class AppTimeTracker {
    private static AppTimeTracker sInstance;
    private final long firstRunTime = System.currentTimeMillis();

    public static synchronized AppTimeTracker getInstance() {
        if (sInstance == null) {
            sInstance = new AppTimeTracker();
        }
        return sInstance;
    }

    public long getElapsedSinceFirstRun() {
        return System.currentTimeMillis() - firstRunTime;
    }
}
