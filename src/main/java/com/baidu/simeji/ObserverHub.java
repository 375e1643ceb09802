package com.baidu.simeji;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the keyboard's events to the registered observers.
 */
public class ObserverHub {

    private static final ObserverHub INSTANCE = new ObserverHub();
    private final List<ISimejiObserver> observers = new CopyOnWriteArrayList<>();

    public static ObserverHub getInstance() {
        return INSTANCE;
    }

    public void notifyEvent(ISimejiObserver.EventType type) {
        for (ISimejiObserver observer : observers) {
            observer.onEvent(type);
        }
    }
}
