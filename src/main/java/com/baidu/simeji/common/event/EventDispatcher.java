package com.baidu.simeji.common.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the keyboard's events to the registered listeners.
 */
public class EventDispatcher {

    public interface EventListener {
        void onEvent(String event);
    }

    private static final List<EventListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void register(EventListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

}
