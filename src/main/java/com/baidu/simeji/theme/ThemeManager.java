package com.baidu.simeji.theme;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current keyboard theme and the views that follow it.
 */
public class ThemeManager {

    public interface ThemeListener {
        void onThemeChanged(Theme theme);
    }

    private static final ThemeManager INSTANCE = new ThemeManager();
    private final List<ThemeListener> listeners = new CopyOnWriteArrayList<>();
    private Theme currentTheme = Theme.white();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public Theme getCurrentTheme() {
        return currentTheme;
    }

    /** Adds the listener; with notifyNow it gets the current theme at once. */
    public void registerListener(ThemeListener listener, boolean notifyNow) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (notifyNow) {
            listener.onThemeChanged(currentTheme);
        }
    }

    public void addListener(ThemeListener listener, boolean notifyNow) {
        registerListener(listener, notifyNow);
    }

    public void unregisterListener(ThemeListener listener) {
        listeners.remove(listener);
    }

    public void removeListener(ThemeListener listener) {
        unregisterListener(listener);
    }
}
