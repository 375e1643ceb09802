package com.baidu.simeji;

/**
 * Told of the keyboard's screen and session events.
 */
public interface ISimejiObserver {

    enum EventType {
        SCREEN_SWITCH, KEY_START, KEY_FINISH
    }

    void onEvent(EventType type);
}
