package com.renrelix.fsdk.callmonitor.handler.listener;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

/**
 * A listener that also hears the start of calls: ringing, answering and dialing.
 */
public interface ExtendedCallStateListener extends CallStateListener {
    void onOffHooked();

    void onRinging(CallMessage callMessage);

    void onOutgoingStarted(CallMessage callMessage);
}
