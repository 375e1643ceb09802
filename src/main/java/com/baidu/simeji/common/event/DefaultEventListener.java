package com.baidu.simeji.common.event;

import android.util.Log;

/**
 * Logs every event dispatched in the keyboard.
 */
public class DefaultEventListener implements EventDispatcher.EventListener {

    @Override
    public void onEvent(String event) {
        Log.d("EventDispatcher", event);
    }
}
