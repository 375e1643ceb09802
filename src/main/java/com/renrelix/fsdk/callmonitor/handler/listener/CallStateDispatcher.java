package com.renrelix.fsdk.callmonitor.handler.listener;

import com.renrelix.fsdk.callmonitor.handler.chain.CallHandler;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.settings.Analytics;

import java.util.ArrayList;

/**
 * Singleton fan-out. Every method is synchronized, so adding or clearing listeners cannot
 * interleave with a dispatch.
 */
public class CallStateDispatcher implements ExtendedCallStateListener {

    private volatile ArrayList listeners;
    private static CallStateDispatcher instance = new CallStateDispatcher();
    /**
     * Static, and replaced each time a CallEventHandler is built.
     */
    private static CallHandler callLogWriter;

    private CallStateDispatcher() {
        listeners = new ArrayList();
    }

    public static CallStateDispatcher getInstance() {
        return instance;
    }

    public synchronized void addListener(CallStateListener listener) {
        listeners.add(listener);
    }

    public void setCallLogWriter(CallHandler writer) {
        callLogWriter = writer;
    }

    @Override
    public synchronized void onCallEndedLong(CallMessage callMessage) {

        for (int i = 0; i < listeners.size(); i++) {
            ((CallStateListener) listeners.get(i)).onCallEndedLong(callMessage);
        }
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }

    @Override
    public synchronized void onCallEndedShort(CallMessage callMessage) {
        for (int i = 0; i < listeners.size(); i++) {
            ((CallStateListener) listeners.get(i)).onCallEndedShort(callMessage);
        }
    }

    @Override
    public synchronized void onOffHooked() {

        for (int i = 0; i < listeners.size(); i++) {

            // Off-hooked, ringing and outgoing-started reach only ExtendedCallStateListener. Plain
            // listeners such as CallNumberAdListener are skipped.
            if (listeners.get(i) instanceof ExtendedCallStateListener) {
                ((ExtendedCallStateListener)listeners.get(i)).onOffHooked();
            }
        }
    }

    @Override
    public synchronized void onOutgoingEnded(CallMessage callMessage) {

        for (int i = 0; i < listeners.size(); i++) {
            ((CallStateListener) listeners.get(i)).onOutgoingEnded(callMessage);
        }
    }

    @Override
    public synchronized void onOffHookEnded(CallMessage callMessage) {
        for (int i = 0; i < listeners.size(); i++) {
            ((CallStateListener) listeners.get(i)).onOffHookEnded(callMessage);
        }

        // Runs after all listeners. Its flag is false for an answered incoming call and true for a
        // missed one, as in onMissedEnded.
        Analytics.logTrace();
        CallHandler.dispatchRequest(callMessage.rawPhoneNumber, false, callLogWriter);
    }

    @Override
    public synchronized void onMissedEnded(CallMessage callMessage) {
        for (int i = 0; i < listeners.size(); i++) {
            ((CallStateListener) listeners.get(i)).onMissedEnded(callMessage);
        }

        Analytics.logTrace();
        CallHandler.dispatchRequest(callMessage.rawPhoneNumber, true, callLogWriter);
    }

    @Override
    public synchronized void onRinging(CallMessage callMessage) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) instanceof ExtendedCallStateListener) {
                ((ExtendedCallStateListener)listeners.get(i)).onRinging(callMessage);
            }
        }
    }

    @Override
    public synchronized void onOutgoingStarted(CallMessage callMessage) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) instanceof ExtendedCallStateListener) {
                ((ExtendedCallStateListener)listeners.get(i)).onOutgoingStarted(callMessage);
            }
        }
    }
}
