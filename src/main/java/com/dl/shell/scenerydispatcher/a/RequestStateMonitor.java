package com.dl.shell.scenerydispatcher.a;

/** Whether the last scenery request failed. */
public class RequestStateMonitor {
    private static final RequestStateMonitor INSTANCE = new RequestStateMonitor();
    private volatile boolean requestFailed;

    public static RequestStateMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isRequestFailed() {
        return requestFailed;
    }

    public void setRequestFailed(boolean failed) {
        requestFailed = failed;
    }
}
