package com.android.inputmethod.latin;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Key feedback (haptic) and accessibility hover events of the keyboard's views.
 */
public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private Context context;

    public static void init(Context context) {
        INSTANCE.context = context;
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void performFeedback(int code, View view) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }

    public void sendHoverEvent(View view) {
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }
}
