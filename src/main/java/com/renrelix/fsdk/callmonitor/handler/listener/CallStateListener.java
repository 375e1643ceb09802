package com.renrelix.fsdk.callmonitor.handler.listener;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

/**
 * The end of a call, as CallEventHandler tells it from the state held before idle.
 */
public interface CallStateListener {
    void onCallEndedLong(CallMessage callMessage);

    void onCallEndedShort(CallMessage callMessage);

    void onMissedEnded(CallMessage callMessage);

    void onOffHookEnded(CallMessage callMessage);

    void onOutgoingEnded(CallMessage callMessage);
}
