package com.renrelix.fsdk.callmonitor.settings;

/**
 * The stored call state (1 idle, 2 answered, 3 ringing, 4 dialing, 6 outgoing answered) and the
 * number it belongs to.
 */
public class CallStateStore {
    public static final CallStateStore instance = new CallStateStore();

    private int state = 1;
    private String rawNumber;

    public synchronized int getState() {
        return state;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public synchronized void setState(int state, String rawNumber) {
        this.state = state;
        this.rawNumber = rawNumber;
    }

    public synchronized String getRawNumber() {
        return rawNumber;
    }
}
