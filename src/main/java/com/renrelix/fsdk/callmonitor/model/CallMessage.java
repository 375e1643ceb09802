package com.renrelix.fsdk.callmonitor.model;

import android.text.TextUtils;

/**
 * One phone event: callState 0 idle, 1 ringing, 2 off-hook (as TelephonyManager), 3 new outgoing
 * call. The last event and the current call's contact name are shared by all messages.
 */
public class CallMessage {
    public int callState;
    public String rawPhoneNumber;
    public boolean logged;

    private static int lastState = -1;
    private static String lastNumber;
    private static String contactName;

    public CallMessage(int callState, String rawPhoneNumber) {
        this.callState = callState;
        this.rawPhoneNumber = rawPhoneNumber;
    }

    /** Forgets the last event, so the next one is never taken for a repeat. */
    public static synchronized void reset() {
        lastState = -1;
        lastNumber = null;
    }

    /** True when the same state with the same number came just before; remembers this one. */
    public static synchronized boolean isRepeatedState(CallMessage message) {
        boolean repeated = message.callState == lastState
                && TextUtils.equals(message.rawPhoneNumber, lastNumber);
        lastState = message.callState;
        lastNumber = message.rawPhoneNumber;
        return repeated;
    }

    public static synchronized void setContactName(String name) {
        contactName = name;
    }

    public static synchronized String getContactName() {
        return contactName;
    }

    public static synchronized boolean isContact() {
        return contactName != null;
    }
}
