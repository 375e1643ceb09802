package com.renrelix.fsdk.callmonitor.settings;

import android.os.SystemClock;

/**
 * Times of the current call: its start (ringing or dialing), the moment it was answered and the
 * moment it ended. Lengths are measured on the elapsed-time clock, the start is kept as given.
 */
public class CallInfoProvider {
    private static final CallInfoProvider instance = new CallInfoProvider();

    private long startTime;
    private long startClock;
    private long answerClock;
    private long idleClock;
    private String callNumber;
    private String idleNumber;

    public static CallInfoProvider getInstance() {
        return instance;
    }

    public synchronized void setStartTime(long startTime) {
        this.startTime = startTime;
        startClock = SystemClock.elapsedRealtime();
    }

    public synchronized long getStartTime() {
        return startTime;
    }

    public synchronized long getTimestamp() {
        return startTime;
    }

    /** The whole call, from its start to its end. */
    public synchronized long getDuration() {
        return startClock > 0 && idleClock > 0 ? idleClock - startClock : 0;
    }

    /** The talk time, from answering to the end; 0 for a call that was not answered. */
    public synchronized long getElapsedTime() {
        return answerClock > 0 && idleClock > 0 ? idleClock - answerClock : 0;
    }

    public long getCallDuration() {
        return getElapsedTime();
    }

    /** Called when the call ends. */
    public synchronized void setIdleNumber(String number) {
        idleNumber = number;
        idleClock = SystemClock.elapsedRealtime();
    }

    /** Called when the call is answered. */
    public synchronized void setCallNumber(String number) {
        callNumber = number;
        answerClock = SystemClock.elapsedRealtime();
    }

    public synchronized void reset() {
        startTime = 0;
        startClock = 0;
        answerClock = 0;
        idleClock = 0;
        callNumber = null;
        idleNumber = null;
    }
}
